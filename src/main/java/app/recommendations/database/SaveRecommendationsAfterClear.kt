/*
 * Adapts a collected list of recommendations to the list-based replaceRecommendations. This lets
 * the stream-based overload clear and save inside flatMap, using the tag and types fixed at
 * construction.
 */
package app.recommendations.database

import io.reactivex.Observable
import io.reactivex.functions.Function
import recommendations.Recommendation
import recommendations.RecommendationObjectType

internal class SaveRecommendationsAfterClear(
    val repository: RecommendationRepository,
    val tag: String,
    val objectTypes: List<RecommendationObjectType>
) :
    Function<List<Recommendation>, Observable<List<Recommendation>>> {

    override fun apply(it: List<Recommendation>): Observable<List<Recommendation>> {
        return repository.replaceRecommendations(tag, objectTypes, it)
    }

}
