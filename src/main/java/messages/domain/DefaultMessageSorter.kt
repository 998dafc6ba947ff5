/*
 * Sorts messages newest first by send time, breaking ties by title in natural String order, and
 * returns a new list.
 */
package messages.domain

import messages.model.Message2

open class DefaultMessageSorter : MessageSorter {

    override fun sortMessages(messages: List<Message2>): List<Message2> {
        return messages.sortedWith(
            compareBy(
                TimeSentSortKey,
                TitleSelector
            )
        )
    }
}
