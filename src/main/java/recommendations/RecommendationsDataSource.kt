/*
 * A contract for loading recommendations, filtered by recommendation type and object types, from a
 * local source, a remote source or both, and for hiding them; each load emits whole lists, not
 * single items.
 */
package recommendations

import io.reactivex.Completable
import io.reactivex.Observable

interface RecommendationsDataSource {
    fun getRecommendations(
        recommendationType: String?,
        objectTypes: List<RecommendationObjectType>
    ): Observable<List<Recommendation>>

    fun fetchLocal(
        recommendationType: String?,
        objectTypes: List<RecommendationObjectType>
    ): Observable<List<Recommendation>>

    fun fetchRemote(
        recommendationType: String?,
        objectTypes: List<RecommendationObjectType>
    ): Observable<List<Recommendation>>

    fun hideRecommendations(recommendations: List<Recommendation>): Completable
}
