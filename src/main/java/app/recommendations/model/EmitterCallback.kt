/*
 * Bridges the api callback to a MaybeEmitter, wrapping error messages in
 * RecommendationApiException and turning a null list into an empty one.
 */
package app.recommendations.model

import io.reactivex.MaybeEmitter

/**
 * MaybeEmitter wrapped in the RecommendationApi.Callback
 */
class EmitterCallback internal constructor(private val emitter: MaybeEmitter<List<ApiRecommendation>>) : RecommendationApi.Callback {

    override fun onError(message: String?) {
        if (!emitter.isDisposed) emitter.onError(RecommendationApiException(message))
    }

    override fun onSuccess(list: List<ApiRecommendation>?) {
        // Results that arrive after disposal are dropped.
        if (!emitter.isDisposed) emitter.onSuccess(list ?: emptyList())
    }
}
