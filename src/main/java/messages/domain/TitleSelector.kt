/*
 * Selects a message's title as the secondary sort key in DefaultMessageSorter.
 */
package messages.domain

import messages.model.Message2

object TitleSelector : Function1<Message2, String> {

    override fun invoke(message: Message2): String = message.title
}
