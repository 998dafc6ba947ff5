/*
 * A contract that supplies recommendation lists for a query as an Observable.
 */
package recommendation.usecase

import io.reactivex.Observable

/**
 * Provider for recommendations
 */
interface RecommendationsUseCase {

    fun getRecommendations(query: RecommendationQuery): Observable<List<Recommendation>>

}
