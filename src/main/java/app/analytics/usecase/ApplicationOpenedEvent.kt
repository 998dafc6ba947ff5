/*
 * Trackable event with a fixed name and an empty property map.
 */
package app.analytics.usecase

class ApplicationOpenedEvent : TrackableEvent {
  override val name = "Application Opened"
  override val properties: Map<String, Any> = emptyMap()
}
