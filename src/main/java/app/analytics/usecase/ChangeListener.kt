/*
 * Callback that receives a sync snapshot, which may be null.
 */
package app.analytics.usecase

import app.roles.store.SyncSnapshot

interface ChangeListener {
  fun onSnapshot(snapshot: SyncSnapshot?)
}
