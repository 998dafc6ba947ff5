/*
 * Streams Page rows from the pages query into a Flowable emitter inside a database transaction,
 * mapping each cursor row through NavigationQueries. Pages whose link URI is empty are skipped. A
 * SQLiteException is only logged and the stream still completes normally.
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

class PageQueryObservable(
    private val database: SQLiteDatabase,
    private val repository: NavigationQueries
) : FlowableOnSubscribe<Page> {

    override fun subscribe(subscriber: FlowableEmitter<Page>) {
        val db = database

        db.beginTransaction()

        var cursor: Cursor? = null

        try {
            cursor = db.rawQuery2(repository.pagesQuery())

            repository.cursorSequence(cursor)
                .map {
                    repository.mapPage(cursor)
                }
                .filterNot {
                    subscriber.isCancelled()
                }.filter {
                    // A page whose link URI renders as an empty string is never emitted.
                    it.linkUri.toString().isNotEmpty()
                }
                .forEach {
                    subscriber.onNext(it)
                }

            // This is reached only when every row was read. endTransaction in finally then
            // commits, and otherwise rolls back.
            db.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            Logger.log(db.toString(), "SQLException:  ${e.message}")
        } finally {
            db.endTransaction()
            cursor.closeQuietly()
            // Completion is signalled even after a logged SQLiteException, so subscribers never
            // receive that error.
            subscriber.onComplete()
        }
    }
}
