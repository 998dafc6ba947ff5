/*
 * For each fetched list, builds a RecommendationFilter from the request's source, the interactor's
 * config, calendar, access validator and mapper, and the preference store, then returns the kept
 * items with the filter's on-now and filtered flags.
 */
package recommendation.usecase

import com.selbero.azimov.interfaces.PreferenceStore
import io.reactivex.functions.Function

/**
 * Function that filters recommendations dependent on the request settings
 */
internal class FilterRecommendationsFunction(
    val request: PreferenceFunction,
    val preference: PreferenceStore
) : Function<List<Recommendation>, RecommendationsResult> {
    override fun apply(it: List<Recommendation>): RecommendationsResult {
        // A null showOnNow in the request keeps the filter's own isOnNow value; objectIds is
        // copied as it is, including null.
        val filter = RecommendationFilter(request.request.source,
            request.interactor.config,
            preference,
            request.interactor.calendar,
            request.interactor.accessRestrictionValidator,
            request.interactor.mapper)
            .let { it.showOnNow = request.request.filterSettings.showOnNow ?: it.isOnNow; it }
            .also { it.objectIds = request.request.filterSettings.objectIds }
        val list = filter.filterList(it)
        return RecommendationsResult(list, filter.isOnNow, filter.isFiltered)
    }
}
