/*
 * The first mapping step of the matches pipeline: delegates to mapTypes, which renames
 * recommendation types and drops unmapped records.
 */
package recommendation.usecase

import io.reactivex.functions.Function

internal class TransformFunction(val matches: MatchesRecommendationsUseCase) : Function<List<recommendations.Recommendation>, List<recommendations.Recommendation>> {

    override fun apply(it: List<recommendations.Recommendation>): List<recommendations.Recommendation> {
        return matches.mapTypes(it)
    }
}
