package app.recommendations.model

import com.selbero.azimov.services.ApiRequest
import io.reactivex.Completable
import recommendations.RecommendationObjectType

/**
 * A source of recommendations, registered in the [ApiRegistry] under a source name.
 *
 * @param T the source's own recommendation type
 */
interface RecommendationApi<T> {

    /**
     * The request that asks the source for recommendations of the given object types.
     */
    fun createRequest(recommendationObjectTypes: List<RecommendationObjectType>): ApiRequest

    /**
     * Whether the source can answer for these object types now.
     */
    fun isSupported(recommendationObjectTypes: List<RecommendationObjectType>?): Boolean

    /**
     * Asks the source; the answer or the failure goes to the callback.
     */
    fun fetchRecommendations(recommendationObjectTypes: List<RecommendationObjectType>?, callback: Callback)

    /**
     * Tells the source whether a recommendation was liked.
     */
    fun reportRecommendation(recommendation: ApiRecommendation, positive: Boolean): Completable

    /**
     * Receives the outcome of one fetch.
     */
    interface Callback {
        fun onError(message: String?)

        fun onSuccess(list: List<ApiRecommendation>?)
    }
}
