/*
 * Lazy initializer for the component's lifecycle hook, pairing the component with its activity
 * observer on first use.
 */
package app.analytics

import app.analytics.usecase.AnalyticsLifecycleUseCase

internal class AnalyticsManagerProvider(private val component: AnalyticsComponentImpl) :
  Function0<AnalyticsLifecycleUseCase> {

  override fun invoke(): AnalyticsLifecycleUseCase {
    return AnalyticsLifecycleUseCase(component, component.activityObserver)
  }
}
