/*
 * Clears the role table in one transaction and returns whether it committed as the Single's value.
 * A caught SQL failure therefore arrives as false rather than as an error.
 */
package app.roles.store

import com.selbero.azimov.util.Logger
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import net.sqlcipher.SQLException

/**
 * Delete all roles
 */
internal class DeleteAllRolesOnSubscribe constructor(private val store: DefaultRoleStore) :
    SingleOnSubscribe<Boolean> {

    /**
     * Subscribes to a Single and provides an instance of [SingleEmitter]
     */
    override fun subscribe(subscriber: SingleEmitter<Boolean>) {
        var successful = false

        store.database!!.beginTransaction()

        try {
            store.database!!.delete(RoleTable.TABLE_NAME, null, null)
            // Reached only if the delete did not throw, so a caught exception leaves the
            // transaction unmarked and endTransaction rolls it back.
            store.database!!.setTransactionSuccessful()
            successful = true
        } catch (e: SQLException) {
            Logger.log(DefaultRoleStore.tag, "SQLException: ${e.message}")
        } finally {
            store.database!!.endTransaction()
            // Emitting in finally, after the transaction ends, gives the subscriber false after a
            // caught error.
            subscriber.onSuccess(successful)
        }
    }
}
