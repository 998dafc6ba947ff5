/*
 * Contract for ordering a message list; the default implementation returns a sorted copy.
 */
package messages.domain

import messages.model.Message2

interface MessageSorter {

    fun sortMessages(messages: List<Message2>): List<Message2>
}
