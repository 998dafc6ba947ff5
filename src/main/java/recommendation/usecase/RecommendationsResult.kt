package recommendation.usecase

/**
 * Filtered recommendations, with the on-now mode the filter used and whether the filter can be
 * switched (the bottom bar shows then).
 */
data class RecommendationsResult(
    val recommendations: List<Recommendation>,
    val isAddMode: Boolean,
    val isBottomBarVisible: Boolean
) {
    fun recommendations(): List<Recommendation> = recommendations
}
