package recommendation.usecase

import io.reactivex.Completable

/**
 * Usecase covering synchronization on login
 */
interface LoginSyncUseCase {

    /**
     * Sync recommendations on login
     */
    fun syncOnLogin(loginInteractor: LoginInteractor): Completable

}
