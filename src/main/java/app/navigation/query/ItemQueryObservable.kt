/*
 * Streams Item rows from the items query into a Flowable emitter inside a database transaction,
 * mapping each cursor row through NavigationQueries. A SQLiteException is only logged and the
 * stream still completes, so subscribers see fewer items or none, not an error.
 */
package app.navigation.query

import com.selbero.azimov.util.Logger
import app.db.query.closeQuietly
import app.db.query.rawQuery2
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException

class ItemQueryObservable(
    private val database: SQLiteDatabase,
    private val repository: NavigationQueries
) : FlowableOnSubscribe<Item> {

    override fun subscribe(subscriber: FlowableEmitter<Item>) {
        val db = database

        db.beginTransaction()

        // Declared outside try so that finally can close it even when the query throws.
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery2(repository.itemsQuery())

            repository.cursorSequence(cursor)
                .map {
                    repository.mapItem(cursor)
                }
                .filter {
                    // After cancellation, rows are still read and mapped, but none of them is
                    // emitted.
                    !subscriber.isCancelled()
                }
                .forEach {
                    subscriber.onNext(it)
                }

            db.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            Logger.log(database.toString(), "SQLException:  ${e.message}")
        } finally {
            db.endTransaction()
            cursor.closeQuietly()
            subscriber.onComplete()
        }
    }
}
