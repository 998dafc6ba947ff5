/*
 * Gives Maybe.defer a fresh Maybe for each subscription and passes itself along so
 * RecommendationFetcher can read the registry, source and types.
 */
package app.recommendations.model

import io.reactivex.Maybe
import recommendations.RecommendationObjectType
import java.util.concurrent.Callable

/**
 * Class that actually fetches the recommendations from a source
 */
internal class FetchCallable(val registry: DefaultApiRegistry, val source: String, val types: List<RecommendationObjectType>) :
    Callable<Maybe<List<ApiRecommendation>>> {

    override fun call(): Maybe<List<ApiRecommendation>> =
        Maybe.create(RecommendationFetcher(this))

}
