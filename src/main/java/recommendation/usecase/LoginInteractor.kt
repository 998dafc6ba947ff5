package recommendation.usecase

import com.selbero.azimov.services.AttendeeSync
import io.reactivex.Observable

/**
 * Tells whether an attendee is logged in.
 */
open class LoginInteractor {

    /**
     * Emits the current login state once, then completes.
     */
    open fun isLoggedIn(): Observable<Boolean> =
        Observable.fromCallable { AttendeeSync.getInstance().hasDb() }
}
