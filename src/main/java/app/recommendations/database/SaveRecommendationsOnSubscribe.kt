/*
 * Inserts or replaces each recommendation as a row under the given tag, all inside one
 * transaction, when subscribed. It then emits the input list and completes. A missing or closed
 * database completes without emitting anything.
 */
package app.recommendations.database

import com.selbero.azimov.util.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import net.sqlcipher.database.SQLiteException
import recommendations.Recommendation

internal class SaveRecommendationsOnSubscribe(
    val repository: RecommendationRepository,
    val recommendations: List<Recommendation>,
    val tag: String
) : ObservableOnSubscribe<List<Recommendation>> {
    override fun subscribe(e: ObservableEmitter<List<Recommendation>>) {
        repository.database?.let {
            when {
                it.isOpen -> {
                    it.beginTransaction()
                    try {
                        val values = recommendations.map { r -> repository.toContentValues(r, tag) }
                        values.forEach { cv ->
                            it.replace("recommendations", null, cv)
                        }
                        // The given list is emitted before the transaction is marked successful,
                        // not rows read back from the table.
                        e.onNext(recommendations)
                        it.setTransactionSuccessful()
                    } catch (exception: SQLiteException) {
                        // A SQLite failure is only logged. The transaction rolls back and the
                        // stream still completes without an error, and with no list if the failure
                        // happened before onNext.
                        Logger.log(it.toString(), "SQLException:  " + exception.message)
                    } finally {
                        it.endTransaction()
                    }
                    e.onComplete()
                }
                else -> e.onComplete()
            }
        } ?: e.onComplete()
    }
}
