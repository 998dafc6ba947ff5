/*
 * Reads every row of the role table, emits each as a Role and then completes. A database error is
 * logged and sent as an error signal instead. The cursor is closed in every outcome.
 */
package app.roles.store

import android.database.Cursor
import com.selbero.azimov.util.CursorUtils2
import com.selbero.azimov.util.Logger
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import net.sqlcipher.database.SQLiteException

/**
 * Query all roles
 */
internal class QueryRolesOnSubscribe
/**
 * Create query roles subscriber
 */
constructor(private val store: DefaultRoleStore) : FlowableOnSubscribe<Role> {

    /**
     * Subscribe to store roles
     */
    override fun subscribe(subscriber: FlowableEmitter<Role>) {
        var cursor: Cursor? = null

        try {
            cursor = store.database!!.query(
                RoleTable.TABLE_NAME,
                RoleTable.COLUMNS,
                null,
                null,
                null,
                null,
                null
            )

            while (cursor!!.moveToNext()) {
                val id = cursor.getString(RoleTable.ID_COLUMN_INDEX)
                val name = cursor.getString(RoleTable.NAME_COLUMN_INDEX)

                // A row with a null id or name is skipped rather than failing the stream.
                if (id == null || name == null) {
                    continue
                }

                // After cancellation the loop still walks the remaining rows but emits none of
                // them.
                if (!subscriber.isCancelled) {
                    subscriber.onNext(Role(id, name))
                }
            }

            subscriber.onComplete()
        } catch (e: SQLiteException) {
            Logger.log(DefaultRoleStore.tag, "SQLException:  ${e.message}")
            subscriber.onError(e)
        } finally {
            // Closing here covers success, error, and a cursor left null when the query throws.
            CursorUtils2.close(cursor)
        }
    }
}
