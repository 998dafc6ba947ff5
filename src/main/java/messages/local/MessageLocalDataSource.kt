package messages.local

import d.a.h_2
import messages.model.Message2

/**
 * Storage-side source whose two properties MessageRepositoryImpl passes through unchanged.
 */
interface MessageLocalDataSource {

    val messages: h_2<List<Message2>>

    val unreadCount: h_2<Int>
}
