/*
 * Fetches recommendations using the first preference store emitted. PreferenceFunction then
 * queries the use case, and FilterRecommendationsFunction filters with the config, calendar,
 * validator and mapper held here; the mapper defaults to RecommendationMapper.
 */
package recommendation.usecase

import com.selbero.azimov.model.DataObject
import com.selbero.azimov.interfaces.ChannelStateResolver
import com.selbero.azimov.interfaces.PreferenceStore
import io.reactivex.Observable
import recommendations.app.RecommendationConfig
import java.util.Calendar

/**
 * Interactor for fetching recommendations
 * Resolves the dependent variables and returns the query
 */
class RecommendationsInteractor(
        internal val recommendationsUseCase: RecommendationsUseCase,
        internal val config: RecommendationConfig,
        private val preference: Observable<PreferenceStore>,
        internal val calendar: Calendar,
        internal val accessRestrictionValidator: ChannelStateResolver,
        internal val mapper: (Recommendation) -> DataObject = RecommendationMapper)
    : RecommendationsFetcher {

    override fun getRecommendations(request: RecommendationsRequest): Observable<RecommendationsResult> {
        // Only one preference store is taken, so later preference changes do not refetch; if the
        // preference stream completes empty, the result completes with no items.
        return preference.firstElement().toObservable()
                .flatMap(PreferenceFunction(this, request))
    }


}
