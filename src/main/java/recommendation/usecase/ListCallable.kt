/*
 * Gives Observable.defer a one-item Observable that emits the stored list whole.
 */
package recommendation.usecase

import io.reactivex.Observable
import java.util.concurrent.Callable

internal class ListCallable(val list: List<Recommendation>) : Callable<Observable<List<Recommendation>>> {
    override fun call(): Observable<List<Recommendation>> = Observable.just(list)
}
