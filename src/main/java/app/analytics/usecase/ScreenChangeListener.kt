/*
 * Callback that receives a sync snapshot, which here is non-null, unlike in ChangeListener.
 */
package app.analytics.usecase

import app.roles.store.SyncSnapshot

interface ScreenChangeListener {
  fun onSnapshot(snapshot: SyncSnapshot)
}
