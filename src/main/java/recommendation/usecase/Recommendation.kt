package recommendation.usecase

/**
 * A recommendation as the use cases and the screens see it: the recommended object, the source
 * it comes from, its type, its phrase and the serials it rests on.
 */
data class Recommendation(
    val objectId: String,
    val source: RecommendationSource,
    val recommendationType: String,
    val phrase: String?,
    val serials: List<String>
) {
    fun serial(): String = objectId

    fun source(): RecommendationSource = source

    fun type(): String = recommendationType

    fun text(): String? = phrase

    fun tags(): List<String> = serials
}
