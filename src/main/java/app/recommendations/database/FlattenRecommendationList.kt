/*
 * Turns one list of saved recommendations into an Observable that emits each item in list order,
 * for use in flatMap.
 */
package app.recommendations.database

import io.reactivex.Observable
import io.reactivex.functions.Function
import recommendations.Recommendation

internal object FlattenRecommendationList :
    Function<List<Recommendation>, Observable<Recommendation>> {

    override fun apply(t: List<Recommendation>): Observable<Recommendation> {
        return Observable.fromIterable(t)
    }
}
