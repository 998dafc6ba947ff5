package app.recommendations.model

import io.reactivex.Maybe
import recommendations.RecommendationObjectType

/**
 * Manager for handling api fetching of recommendations
 * Registers apis and routes calls to them appropriately
 */
interface ApiRegistry {


    /**
     * Register an api
     */
    fun registerApi(source: String, api: RecommendationApi<*>)

    /**
     * Get an api
     */
    fun getApi(source: String): RecommendationApi<*>?

    /**
     * Fetch recommendations from an api
     */
    fun fetchRecommendations(source: String, types: List<RecommendationObjectType>):
            Maybe<List<ApiRecommendation>>

}
