package app.roles.store

import io.reactivex.Flowable
import io.reactivex.Single

/**
 * All roles local store
 */
interface RoleStore {

    /**
     * Get all roles
     */
    val roles: Flowable<Role>

    /**
     * Insert roles
     */
    fun insertRoles(roleList: List<Role>): Flowable<Role>

    /**
     * Delete all roles
     */
    fun deleteAllRoles(): Single<Boolean>

}
