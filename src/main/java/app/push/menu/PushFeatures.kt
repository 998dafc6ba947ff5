package app.push.menu

import messages.MessageRepository
import messages.domain.DefaultMessageListUseCase
import messages.domain.DefaultMessageSorter
import messages.domain.DefaultUnreadCountUseCase
import messages.domain.MessageListUseCase
import messages.domain.MessageSorter
import messages.domain.UnreadCountUseCase

/**
 * The use cases of the push inbox over one message repository.
 */
open class PushFeatures(protected val repository: MessageRepository) {

    /** A new use case on each access, so expiry is judged against the current time. */
    open val allMessageUseCase: MessageListUseCase
        get() = DefaultMessageListUseCase(repository)

    open val messageSorter: MessageSorter = DefaultMessageSorter()

    open fun unreadCount(): UnreadCountUseCase = DefaultUnreadCountUseCase(repository)
}
