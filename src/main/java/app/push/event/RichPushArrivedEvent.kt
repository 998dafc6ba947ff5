package app.push.event

import app.analytics.usecase.TrackableEvent

/**
 * A push carrying a rich push (inbox) message has arrived.
 */
class RichPushArrivedEvent(val messageId: String) : TrackableEvent {

    override val name = "Rich Push Arrived"

    override val properties: Map<String, Any> = mapOf("message_id" to messageId)
}
