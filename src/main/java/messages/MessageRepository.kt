package messages

import d.a.h_2
import messages.model.Message2

/**
 * Read-only view of stored messages and their unread count.
 */
interface MessageRepository {

    val messages: h_2<List<Message2>>

    val unreadCount: h_2<Int>
}
