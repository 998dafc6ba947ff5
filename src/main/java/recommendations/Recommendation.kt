/*
 * An immutable recommendation whose data-class equality compares all five fields, including
 * recommendationIds.
 */
package recommendations

data class Recommendation(
    val objectId: String,
    val objectType: RecommendationObjectType,
    val recommendationType: String,
    val recommendationPhrase: String?,
    val recommendationIds: List<String>
)
