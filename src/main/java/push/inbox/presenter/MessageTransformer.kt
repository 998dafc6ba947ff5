/*
 * Maps a Message2 to a DefaultMessageViewModel, turning a null description into an empty string.
 */
package push.inbox.presenter

import messages.model.Message2

open class MessageTransformer {

    open fun transform(message: Message2): MessageViewModel {
        return DefaultMessageViewModel(message.id, message.title, message.description
            ?: "", message.timeSent, message.isRead)
    }
}
