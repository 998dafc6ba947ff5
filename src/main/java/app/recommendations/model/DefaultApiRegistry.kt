/*
 * Maps each source name to one api, keeps the first registration per source, and builds deferred,
 * time-limited fetches that look the api up on subscription.
 */
package app.recommendations.model

import io.reactivex.Maybe
import recommendations.RecommendationObjectType
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Default registry of recommendation apis
 */
class DefaultApiRegistry : ApiRegistry {


    private val apis = HashMap<String, RecommendationApi<*>>()


    override fun registerApi(source: String, api: RecommendationApi<*>) {
        // Sources cannot be overridden, only set once
        if (!apis.containsKey(source)) apis[source] = api
    }

    override fun getApi(source: String) = apis[source]

    /**
     * With no matching api the Maybe completes empty; an api that never calls back fails with a
     * TimeoutException after 30 seconds.
     */
    override fun fetchRecommendations(source: String, types: List<RecommendationObjectType>): Maybe<List<ApiRecommendation>> {
        // 30sec timeout
        return Maybe.defer(FetchCallable(this, source, types)).timeout(30, TimeUnit.SECONDS)
    }


}
