/*
 * Filters a cursor sequence so that rows are mapped only while the downstream emitter is not
 * disposed. After disposal, the remaining rows are dropped.
 */
package app.recommendations.database

import io.reactivex.ObservableEmitter
import net.sqlcipher.Cursor
import recommendations.Recommendation

internal class EmitterActiveFilter(
    val owner: QueryRecommendationsOnSubscribe,
    val emitter: ObservableEmitter<Recommendation>
) :
    (Cursor) -> Boolean {

    override fun invoke(it: Cursor): Boolean {
        return !emitter.isDisposed
    }

}
