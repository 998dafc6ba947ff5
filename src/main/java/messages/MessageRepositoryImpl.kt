/*
 * Forwards both streams unchanged from the local data source, so every emission and error comes
 * from that source; each getter reads it again on every access.
 */
package messages

import messages.local.MessageLocalDataSource
import io.reactivex.Flowable
import messages.model.Message2

open class MessageRepositoryImpl(protected val localDataSource: MessageLocalDataSource) : MessageRepository {

    override val messages: Flowable<List<Message2>>
        get() = this.localDataSource.messages

    override val unreadCount: Flowable<Int>
        get() = this.localDataSource.unreadCount


}
