/*
 * Named event with properties that the event use case converts into an Event.
 */
package app.analytics.usecase

interface TrackableEvent {
  val properties: Map<String, Any>
  val name: String
}
