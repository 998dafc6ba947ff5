package app.roles.store

import android.content.ContentValues
import com.selbero.azimov.util.Logger
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import net.sqlcipher.SQLException

/**
 * Insert all roles
 */
internal class InsertRolesOnSubscribe
/**
 * Insert role
 */
constructor(private val store: DefaultRoleStore, private val roles: List<Role>) :
    FlowableOnSubscribe<Role> {

    /**
     * Subscribe to store roles
     */
    override fun subscribe(subscriber: FlowableEmitter<Role>) {
        store.database!!.beginTransaction()
        var failure: SQLException? = null

        try {
            for (role in roles) {
                val cv = ContentValues()
                cv.put(RoleTable.ID_COLUMN, role.id)
                cv.put(RoleTable.NAME_COLUMN, role.name)

                // replace overwrites any row with the same id, so when ids repeat in the list, the
                // last role wins.
                store.database!!.replace(RoleTable.TABLE_NAME, null, cv)
            }

            store.database!!.setTransactionSuccessful()

        } catch (e: SQLException) {
            Logger.log(DefaultRoleStore.tag, "SQLException: ${e.message}")
            failure = e
        } finally {
            store.database!!.endTransaction()
        }

        if (failure != null) {
            // Failure is logged and signalled as an error; no role has been emitted.
            if (!subscriber.isCancelled) {
                subscriber.onError(failure)
            }
            return
        }

        // Emit the saved roles once the transaction has committed.
        for (role in roles) {
            if (!subscriber.isCancelled) {
                subscriber.onNext(role)
            }
        }
        subscriber.onComplete()
    }
}
