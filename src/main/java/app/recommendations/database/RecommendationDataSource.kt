/*
 * Contract for replacing and reading recommendations stored per tag. Replace takes a stream of new
 * items and returns the saved ones, and query streams the matching rows.
 */
package app.recommendations.database

import io.reactivex.Observable
import recommendations.Recommendation
import recommendations.RecommendationObjectType

interface RecommendationDataSource {

    fun replaceRecommendations(
        tag: String,
        objectTypes: List<RecommendationObjectType>,
        recommendations: Observable<Recommendation>
    ): Observable<Recommendation>

    fun queryRecommendations(
        tag: String?,
        objectTypes: List<RecommendationObjectType>
    ): Observable<Recommendation>

}
