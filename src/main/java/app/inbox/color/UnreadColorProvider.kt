/*
 * Abstracts where the inbox unread indicator color comes from, as an int.
 */
package app.inbox.color

interface UnreadColorProvider {

    fun getIndicatorColor(): Int
}
