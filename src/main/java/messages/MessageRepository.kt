/*
 * Declares the message list and unread count as RxJava Flowable streams for subscribers.
 */
package messages

import io.reactivex.Flowable
import messages.model.Message2

interface MessageRepository {

    val messages: Flowable<List<Message2>>

    val unreadCount: Flowable<Int>
}
