/*
 * Local source of the message list and unread count streams that the repository forwards.
 */
package messages.local

import io.reactivex.Flowable
import messages.model.Message2

interface MessageLocalDataSource {

    val messages: Flowable<List<Message2>>

    val unreadCount: Flowable<Int>
}
