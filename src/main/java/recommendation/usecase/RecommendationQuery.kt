package recommendation.usecase

/**
 * Query a recommendation
 */
interface RecommendationQuery {

    /**
     * Whether the recommendations are filtered
     */
    val isFiltered: Boolean



    /**
     * Sources to query
     */
    val sources: List<RecommendationSource>


    /**
     * Unique ID of the source
     */
    val source: String?
}
