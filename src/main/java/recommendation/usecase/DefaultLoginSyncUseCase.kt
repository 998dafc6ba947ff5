/*
 * Once the login state reads true, fetches every configured sync type from the remote repository
 * through LoginSyncFunction.
 */
package recommendation.usecase

import io.reactivex.Completable
import recommendations.RecommendationsDataSource
import recommendations.app.RecommendationConfig

/**
 * Sync usecase that fetches the configured sync types once logged in
 */
class DefaultLoginSyncUseCase(internal val config: RecommendationConfig, internal val repository: RecommendationsDataSource) : LoginSyncUseCase {


    /**
     * LoggedInPredicate drops false values, so a logged-out state triggers no fetch.
     */
    override fun syncOnLogin(loginInteractor: LoginInteractor): Completable =
            loginInteractor.isLoggedIn()
                    .filter(LoggedInPredicate)
                    .flatMapCompletable(LoginSyncFunction(this))
}
