package app.core.feature.matches.recommendations.presentation

import recommendation.usecase.RecommendationsFetcher
import recommendation.usecase.RecommendationsRequest
import recommendation.usecase.RecommendationsResult

/**
 * Fetches the recommendations of one request for the match list.
 */
class MatchRecommendationsUseCase(private val fetcher: RecommendationsFetcher) {

    fun execute(request: RecommendationsRequest): io.reactivex.Observable<RecommendationsResult> =
        fetcher.getRecommendations(request)
}
