/*
 * Trackable event with a fixed name and an empty property map.
 */
package app.analytics.usecase

class ApplicationBackgroundedEvent : TrackableEvent {
  override val name = "Application Backgrounded"
  override val properties: Map<String, Any> = emptyMap()
}
