package recommendations.app.usecase

import io.reactivex.Completable
import recommendation.usecase.Recommendation

/**
 * Hides recommendations so that they are not shown again.
 */
interface RecommendationsHider {

    fun hideRecommendations(recommendations: List<Recommendation>): Completable
}
