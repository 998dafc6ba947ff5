package messages

import messages.local.MessageLocalDataSource
import d.a.h_2
import messages.model.Message2

/**
 * Forwards both properties to the local data source on every read and holds no state of its own.
 */
open class MessageRepositoryImpl(protected val localDataSource: MessageLocalDataSource) : MessageRepository {

    override val messages: h_2<List<Message2>>
        get() = this.localDataSource.messages

    override val unreadCount: h_2<Int>
        get() = this.localDataSource.unreadCount


}
