/*
 * The last step of the matches pipeline: converts repository records to use-case recommendations
 * through the DefaultPolicy.
 */
package recommendation.usecase

import io.reactivex.functions.Function

internal class FromRawFunction(val matches: MatchesRecommendationsUseCase) : Function<List<recommendations.Recommendation>, List<Recommendation>> {

    override fun apply(it: List<recommendations.Recommendation>): List<Recommendation> {
        return matches.transformer.transformFromRaw(it)
    }
}
