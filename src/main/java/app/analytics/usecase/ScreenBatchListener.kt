/*
 * Callback that receives a list of roles in a single call.
 */
package app.analytics.usecase

import app.roles.store.Role

interface ScreenBatchListener {
  fun onRoles(roles: List<Role>)
}
