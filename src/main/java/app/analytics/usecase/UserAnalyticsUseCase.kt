package app.analytics.usecase

import app.analytics.AnalyticsComponent
import app.roles.store.SyncSnapshot

/**
 * Handles the user piece of analytics: sends the user unless analytics is anonymous.
 */
class UserAnalyticsUseCase(
        private val analyticsComponent: AnalyticsComponent
): ScreenChangeListener {
    override fun onSnapshot(user: SyncSnapshot) {
        // In anonymous mode, group is never called, so the user snapshot is not sent.
        if (! analyticsComponent.settings.isAnonymous) {
            analyticsComponent.analyticsManager.group(user)
        }
    }
}
