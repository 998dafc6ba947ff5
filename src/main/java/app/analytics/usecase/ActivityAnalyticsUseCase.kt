package app.analytics.usecase

import app.analytics.AnalyticsComponent
import app.roles.store.SyncSnapshot

class ActivityAnalyticsUseCase(
        private val analyticsComponent: AnalyticsComponent
) : ChangeListener {
    override fun onSyncSnapshot(snapshot: SyncSnapshot?) {
        // In anonymous mode, updateUser always gets null; otherwise the snapshot is passed as is.
        analyticsComponent.analyticsManager.updateUser(if (analyticsComponent.config.isAnonymous) null else snapshot)
    }
}
