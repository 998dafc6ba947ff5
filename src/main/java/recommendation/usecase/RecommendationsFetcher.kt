/*
 * A contract that maps a request to a stream of recommendation results.
 */
package recommendation.usecase

import io.reactivex.Observable

interface RecommendationsFetcher {

    fun getRecommendations(request: RecommendationsRequest): Observable<RecommendationsResult>
}
