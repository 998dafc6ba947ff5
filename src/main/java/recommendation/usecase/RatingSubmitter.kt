package recommendation.usecase

import io.reactivex.Completable

/**
 * Submits rating data to APIs
 */
interface RatingSubmitter {

    /**
     * Submit the rating for the recommendation
     */
    fun submitRating(source: String?, recommendation: Recommendation, positive: Boolean): Completable
}
