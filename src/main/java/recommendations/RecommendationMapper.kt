/*
 * Converts one ApiRecommendation into a Recommendation by copying four fields directly and copying
 * recommendationSerials into a List.
 */
package recommendations

import io.reactivex.functions.Function
import app.recommendations.model.ApiRecommendation

internal object RecommendationMapper : Function<ApiRecommendation, Recommendation> {
    override fun apply(apiRecommendation: ApiRecommendation): Recommendation =
        Recommendation(
            objectId = apiRecommendation.objectId,
            objectType = apiRecommendation.objectType,
            recommendationType = apiRecommendation.recommendationType,
            recommendationPhrase = apiRecommendation.recommendationPhrase,
            recommendationIds = apiRecommendation.recommendationSerials
                ?.toList()
                ?: emptyList()
        )
}
