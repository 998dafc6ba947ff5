/*
 * Discards the incoming Boolean and returns the role list fixed at construction.
 */
package app.roles.store

import io.reactivex.functions.Function

class ConstantRolesMapper(private val roles: List<Role>) : Function<Boolean, List<Role>> {
    override fun apply(
            success: Boolean
    ): List<Role> {
        return roles
    }
}
