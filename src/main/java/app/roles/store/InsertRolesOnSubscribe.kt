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

        try {
            for (role in roles) {
                val cv = ContentValues()
                cv.put(RoleTable.ID_COLUMN, role.id)
                cv.put(RoleTable.NAME_COLUMN, role.name)

                // replace overwrites any row with the same id, so when ids repeat in the list, the
                // last role wins.
                store.database!!.replace(RoleTable.TABLE_NAME, null, cv)

                // Emit the saved role
                if (!subscriber.isCancelled) {
                    // Each role is emitted before the commit. If a later row throws, the whole
                    // transaction rolls back, yet the earlier roles were already emitted.
                    subscriber.onNext(role)
                }
            }

            store.database!!.setTransactionSuccessful()

        } catch (e: SQLException) {
            Logger.log(DefaultRoleStore.tag, "SQLException: ${e.message}")
        } finally {
            store.database!!.endTransaction()
            // Failure is logged and the stream completes instead of signalling an error.
            subscriber.onComplete()
        }
    }
}
