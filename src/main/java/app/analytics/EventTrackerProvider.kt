/*
 * Lazy initializer that builds the component's single analytics manager on first access.
 */
package app.analytics

import app.analytics.core.AnalyticsManager

internal class EventTrackerProvider(private val component: AnalyticsComponentImpl) :
  Function0<AnalyticsManager> {

  override fun invoke(): AnalyticsManager {
    return AnalyticsManager(component)
  }
}
