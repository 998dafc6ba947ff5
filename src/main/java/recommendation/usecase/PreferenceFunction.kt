/*
 * Given the current preference store, requests recommendations for the request from the
 * interactor's use case and filters every emitted list against that store.
 */
package recommendation.usecase

import com.selbero.azimov.interfaces.PreferenceStore
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Function that fetches recommendations after getting the preference
 */
internal class PreferenceFunction(
    val interactor: RecommendationsInteractor,
    val request: RecommendationsRequest
) : Function<PreferenceStore, Observable<RecommendationsResult>> {
    override fun apply(preference: PreferenceStore): Observable<RecommendationsResult> {
        return interactor.recommendationsUseCase.getRecommendations(request)
            .map(FilterRecommendationsFunction(this, preference))
    }
}
