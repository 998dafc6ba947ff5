/*
 * Streams the stored recommendations that match a tag and object types to an Observable
 * subscriber. The repository builds the query, and the query runs inside a transaction. Rows are
 * mapped lazily through the cursor sequence, so each row is emitted as it is read. A missing or
 * closed database gives an empty, completed stream.
 */
package app.recommendations.database

import app.db.query.closeQuietly
import app.db.query.rawQuery2
import app.util.cursor.generateSequence
import com.selbero.azimov.util.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteException
import recommendations.Recommendation
import recommendations.RecommendationObjectType

internal class QueryRecommendationsOnSubscribe(
    val repository: RecommendationRepository,
    val tag: String?,
    val objectTypes: List<RecommendationObjectType>
) : ObservableOnSubscribe<Recommendation> {
    override fun subscribe(e: ObservableEmitter<Recommendation>) {
        repository.database?.let {
            when {
                it.isOpen -> {
                    var cursor: Cursor? = null
                    // The transaction is marked successful only after every row has been emitted.
                    it.beginTransaction()
                    try {
                        val query = repository.buildQuery(tag, objectTypes)
                        cursor = it.rawQuery2(query)
                        // Rows are only read while the subscriber is still listening.
                        val reco: Sequence<Recommendation> =
                            cursor.generateSequence().filter(EmitterActiveFilter(this, e)).map(
                                CursorToRecommendationMapper(cursor, repository, e)
                            )
                        reco.forEach { r -> e.onNext(r) }
                        it.setTransactionSuccessful()
                    } catch (exception: SQLiteException) {
                        Logger.log(it.toString(), "SQLException:  " + exception.message)
                        // The error is passed on only while someone is still subscribed.
                        if (!e.isDisposed) e.onError(exception)
                    } finally {
                        it.endTransaction()
                        cursor?.closeQuietly()
                        // This runs even after onError. The emitter ignores terminal events after
                        // the first one, so an errored subscriber sees only the error.
                        e.onComplete()
                    }
                }
                else -> e.onComplete()
            }
        } ?: e.onComplete()
    }
}
