package app.roles.store

import io.reactivex.Flowable
import io.reactivex.functions.Function

class ApplyRolesMapper(private val syncer: RoleSyncer) : Function<List<Role>, Flowable<Role>> {
    /**
     * With DefaultRoleStore, a null or closed database yields an empty Flowable, so nothing is
     * tagged.
     */
    override fun apply(rolesList: List<Role>): Flowable<Role> {
        // Store the roles, and emit each role once it has been stored
        return RoleSyncer.getRoleStore(syncer).insertRoles(rolesList)
    }
}
