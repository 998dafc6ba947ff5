/*
 * Starts a one-off login sync of recommendations. It looks up the registered component through
 * Product, builds its syncer and runs the sync on the io scheduler. Outcomes are only logged,
 * through SyncSuccessAction or SyncErrorHandler.
 */
package recommendations.app

import android.annotation.SuppressLint
import app.appinfo.Product
import io.reactivex.schedulers.Schedulers
import recommendation.usecase.LoginInteractor

class RecommendationSyncHelper {

    @SuppressLint("CheckResult")
    fun syncRecommendations() {
        val component = Product.getInstance().getComponent(RecommendationsComponent::class.java)
        component.createSyncer()
                .syncOnLogin(LoginInteractor())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(SyncSuccessAction, SyncErrorHandler)
    }

    companion object
}
