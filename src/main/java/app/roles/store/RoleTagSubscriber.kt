package app.roles.store

import io.reactivex.functions.Consumer

class RoleTagSubscriber(private val syncer: RoleSyncer) : Consumer<Role> {
    /**
     * This is called for each role as the insert emits it, after the transaction has committed.
     */
    override fun accept(role: Role) {
        // Register the role tag in the push service
        RoleSyncer.getPushServiceAdapter(syncer).addRoleTag(role.name)
    }
}
