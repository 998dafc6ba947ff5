/*
 * On subscription, looks up the source's api and passes it an EmitterCallback if it supports the
 * requested types; otherwise the Maybe completes without a value.
 */
package app.recommendations.model

import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe

/**
 * Fetch recommendations from the api
 */
internal class RecommendationFetcher(private val fetch: FetchCallable) : MaybeOnSubscribe<List<ApiRecommendation>> {

    override fun subscribe(emitter: MaybeEmitter<List<ApiRecommendation>>) {
        val api = fetch.registry.getApi(fetch.source)
        if (api != null && api.isSupported(fetch.types)) {
            api.fetchRecommendations(fetch.types, EmitterCallback(emitter))
        } else {
            emitter.onComplete()
        }
    }

}
