package app.roles.store

import com.selbero.azimov.interfaces.PreferenceStore
import com.selbero.azimov.services.PushTagManager2
import io.reactivex.Flowable
import org.json.JSONArray

/**
 * Role syncer
 */
open class RoleSyncer
/**
 * Create a role syncer
 */
(
    /**
     * The preference store
     */
    private val prefs: PreferenceStore,
    /**
     * The role store
     */
    private val roleStore: RoleStore,
    /**
     * The push service adapter
     */
    private val pushServiceAdapter: PushTagManager2
) {
    /**
     * Save the roles locally
     *
     * @param rolesList the roles
     * @return the roles
     */
    private fun storeRolesLocally(rolesList: List<Role>): List<Role> {
        // Write the role names to the preferences
        val rolesJsonArray = JSONArray()
        // Only names go into preferences, so roles "a"/"Admin" and "b"/"Staff" store
        // ["Admin","Staff"] and their ids are dropped.
        for (role in rolesList) {
            rolesJsonArray.put(role.name)
        }
        // Preferences are written before the table insert, so they hold the new names even if the
        // insert later fails.
        prefs.putString2("Sync_user_roles", rolesJsonArray.toString())

        return rolesList
    }

    /**
     * Replace the stored roles
     *
     * @param eventId the event id
     * @param roles   the roles
     * @return each stored role
     */
    fun syncRoles(eventId: Long, roles: List<Role>): Flowable<Role> {
        // Delete the stored roles first
        return deleteRoles(roles)
            .map(
                PushRolesMapper(
                    this
                )
            ) // Save roles locally
            .flatMap(
                ApplyRolesMapper(
                    this
                )
            ) // Create/update roles
            .doOnNext(RoleTagSubscriber(this)) // Add each role tag to the push service
    }

    /**
     * Delete roles
     * @param roles the roles to pass on
     * @return the roles, once the stored roles were deleted successfully
     */
    private fun deleteRoles(roles: List<Role>): Flowable<List<Role>> {
        // A delete that reports false yields no list. Then nothing is saved, inserted or tagged,
        // and the Flowable completes empty.
        return roleStore.deleteAllRoles()
            .filter(SuccessFilter)
            .map(
                ConstantRolesMapper(
                    roles
                )
            )
            .toFlowable()
    }

    /**
     * Statics
     */
    companion object {
        /**
         * These accessors let the mapper classes reach private members of this class, and internal
         * keeps them within the module.
         */
        internal fun getPushServiceAdapter(syncer: RoleSyncer): PushTagManager2 {
            return syncer.pushServiceAdapter
        }

        internal fun getRoleStore(syncer: RoleSyncer): RoleStore {
            return syncer.roleStore
        }

        internal fun saveRolesLocally(
            syncer: RoleSyncer,
            list: List<Role>
        ): List<Role> {
            return syncer.storeRolesLocally(list)
        }
    }
}
