package recommendation.usecase

/**
 * A request for recommendations from one source, for the given object types, filtered by the
 * filter settings.
 */
class RecommendationsRequest @JvmOverloads constructor(
    override val source: String?,
    override val sources: List<RecommendationSource>,
    val filterSettings: Filter,
    override val isFiltered: Boolean = true
) : RecommendationQuery
