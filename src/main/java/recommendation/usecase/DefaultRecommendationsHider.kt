/*
 * Hides recommendations by converting them to repository records with the DefaultPolicy and
 * passing those records to the data source's hide call.
 */
package recommendation.usecase

import io.reactivex.Completable
import io.reactivex.Observable
import recommendations.RecommendationsDataSource
import recommendations.app.usecase.RecommendationsHider

class DefaultRecommendationsHider(internal val recommendationsRepository: RecommendationsDataSource, internal val transformer: DefaultPolicy) : RecommendationsHider {

    override fun hideRecommendations(recommendations: List<Recommendation>): Completable {
        // Nothing runs until subscription; the single list goes through one map step and one hide
        // Completable.
        return Observable.defer(ListCallable(recommendations))
                .map(MapRecommendationsFunction(this))
                .flatMapCompletable(HideRecommendationsFunction(this))
    }

}
