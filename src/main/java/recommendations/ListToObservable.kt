/*
 * Turns a list of ApiRecommendation into an Observable that emits each element in order and then
 * completes, so an empty list completes at once.
 */
package recommendations

import io.reactivex.Observable
import io.reactivex.functions.Function
import app.recommendations.model.ApiRecommendation

internal object ListToObservable : Function<List<ApiRecommendation>, Observable<ApiRecommendation>> {
    override fun apply(apiRecommendations: List<ApiRecommendation>): Observable<ApiRecommendation> =
        Observable.fromIterable(apiRecommendations)
}
