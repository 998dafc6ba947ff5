/*
 * Gives role storage on an SQLCipher database by handing each operation to an on-subscribe class
 * that reads, fills or clears the role table. A null or closed database gives an empty stream, or
 * false for deletion, instead.
 */
package app.roles.store

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import net.sqlcipher.database.SQLiteDatabase

/**
 * Default role store
 */
class DefaultRoleStore
/**
 * Create a role store
 */
constructor(val database: SQLiteDatabase?) : RoleStore {
    companion object {
        val tag = "DefaultRoleStore"
    }

    override val roles: Flowable<Role>
        get() = if (database?.isOpen == true) {
            Flowable.create(
                QueryRolesOnSubscribe(this),
                BackpressureStrategy.BUFFER
            )
        } else {
            Flowable.empty()
        }

    override fun insertRoles(roleList: List<Role>): Flowable<Role> {
        return if (database?.isOpen == true) {
            Flowable.create(
                InsertRolesOnSubscribe(this, roleList),
                BackpressureStrategy.BUFFER
            )
        } else {
            Flowable.empty()
        }
    }

    override fun deleteAllRoles(): Single<Boolean> {
        return if (database?.isOpen == true) {
            Single.create(DeleteAllRolesOnSubscribe(this))
        } else {
            // Callers cannot tell this false apart from a failed delete.
            Single.just(false)
        }
    }
}
