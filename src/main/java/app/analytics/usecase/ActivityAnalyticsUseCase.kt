/*
 * Forwards each sync snapshot to the analytics manager's identify call, passing null instead
 * whenever the analytics settings say anonymous.
 */
package app.analytics.usecase

import app.analytics.AnalyticsComponent
import app.roles.store.SyncSnapshot

class ActivityAnalyticsUseCase(
        private val analyticsComponent: AnalyticsComponent
) : ChangeListener {
    override fun onSnapshot(snapshot: SyncSnapshot?) {
        analyticsComponent.analyticsManager.identify(if (analyticsComponent.settings.isAnonymous) null else snapshot)
    }
}
