package app.push.event

import app.analytics.usecase.TrackableEvent

/**
 * An inbox message was opened: its id, whether it had been read before and when it was sent
 * (milliseconds).
 */
class RichPushTappedEvent(val messageId: String, val wasRead: Boolean, val sentTime: Long) : TrackableEvent {

    override val name = "Rich Push Tapped"

    override val properties: Map<String, Any> = mapOf(
        "message_id" to messageId,
        "read" to wasRead,
        "sent" to sentTime)
}
