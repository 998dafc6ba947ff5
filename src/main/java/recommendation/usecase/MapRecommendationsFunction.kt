/*
 * The middle step of DefaultRecommendationsHider: converts use-case recommendations to repository
 * records with DefaultPolicy.transform.
 */
package recommendation.usecase

import io.reactivex.functions.Function

internal class MapRecommendationsFunction(val hider: DefaultRecommendationsHider) : Function<List<Recommendation>, List<recommendations.Recommendation>> {

    override fun apply(it: List<Recommendation>): List<recommendations.Recommendation> {
        return hider.transformer.transform(it)
    }
}
