/*
 * The final step of DefaultRecommendationsHider: passes the converted records to the repository
 * and returns its Completable.
 */
package recommendation.usecase

import io.reactivex.Completable
import io.reactivex.functions.Function

internal class HideRecommendationsFunction(val hider: DefaultRecommendationsHider) : Function<List<recommendations.Recommendation>, Completable> {

    override fun apply(it: List<recommendations.Recommendation>): Completable {
        return hider.recommendationsRepository.hideRecommendations(it)
    }
}
