/*
 * Writes the role names to preferences, then passes the same list on unchanged.
 */
package app.roles.store

import io.reactivex.functions.Function

class PushRolesMapper(private val syncer: RoleSyncer) : Function<List<Role>, List<Role>> {
    override fun apply(rolesList: List<Role>): List<Role> {
        // Save roles locally
        RoleSyncer.saveRolesLocally(syncer, rolesList)
        return rolesList
    }
}
