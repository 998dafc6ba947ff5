/*
 * Sends trackable events to the component's analytics manager as Event records, first passing them
 * through the caller's anonymize function whenever the settings say anonymous mode is on.
 */
package app.analytics.usecase

import app.analytics.AnalyticsComponent
import app.analytics.core.Event

/**
 * Basic analytics store
 */
class DefaultAnalyticsEventUseCase(private val analyticsComponent: AnalyticsComponent) :
  Tracker {
  override fun <T : TrackableEvent> track(event: T, anonymize: (T) -> T) {
    // Settings are fetched on every call, so switching anonymity takes effect from the next event.
    val eventToSend = if (analyticsComponent.settings.isAnonymous) anonymize(event) else event
    send(eventToSend)
  }

  private fun send(event: TrackableEvent?) {
    if (event != null) {
      analyticsComponent.analyticsManager.track(Event(event.name, event.properties))
    }
  }
}
