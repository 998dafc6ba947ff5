package platform.core.account.rx;

import android.content.Context;

import app.ui.theme.ConnectivityMonitor;

import com.selbero.azimov.Controller;
import com.selbero.azimov.services.AttendeeSync;

import platform.core.account.state.AccountState;

/**
 * Reads the account state of an event: a login is required when the app asks for one on start and
 * no attendee is logged in yet.
 */
public class AccountStateSource {

    private final ConnectivityMonitor connectivity;

    public AccountStateSource(ConnectivityMonitor connectivity) {
        this.connectivity = connectivity;
    }

    /**
     * The event's account state, read when subscribed to.
     */
    public io.reactivex.Observable<AccountState> observe(final long eventId) {
        return io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<AccountState>) emitter -> {
            Context context = Controller.getContext();
            boolean loginRequired = AttendeeSync.needsLoginOnStart(context) && !AttendeeSync.getInstance().hasDb();
            emitter.onNext(new AccountState(eventId, loginRequired, connectivity.isConnected()));
            emitter.onComplete();
        });
    }
}
