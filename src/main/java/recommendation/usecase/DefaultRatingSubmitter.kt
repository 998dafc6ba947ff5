/*
 * Reports a positive or negative rating to the api registered for the recommendation's source,
 * after converting it to a DefaultApiRecommendation.
 */
package recommendation.usecase

import app.recommendations.model.ApiRegistry
import app.recommendations.model.DefaultApiRecommendation
import app.recommendations.model.RecommendationApiException
import io.reactivex.Completable

/**
 * Submits rating data to APIs
 */
open class DefaultRatingSubmitter(private val apiRegistry: ApiRegistry) : RatingSubmitter {

    /**
     * The object type comes from ObjectTypeMapper applied to recommendation.source; the id, type,
     * phrase and serials are copied unchanged.
     */
    override fun submitRating(source: String?, recommendation: Recommendation, positive: Boolean) =
            when (val api = source?.let { apiRegistry.getApi(it) }) {
                // A null source or an unregistered source fails at once with a message-less
                // RecommendationApiException.
                null -> Completable.error(RecommendationApiException(null))
                else -> api.reportRecommendation(DefaultApiRecommendation(
                        recommendation.objectId,
                        ObjectTypeMapper.map(recommendation.source),
                        recommendation.recommendationType,
                        recommendation.phrase,
                        recommendation.serials
                ), positive
                )
            }

}
