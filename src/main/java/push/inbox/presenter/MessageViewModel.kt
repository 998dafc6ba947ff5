/*
 * Read-only fields the inbox list needs to show one message.
 */
package push.inbox.presenter

import java.util.Date

interface MessageViewModel : InboxItem {

    val id: String
    val title: String
    val description: String
    val timeSent: Date
    val read: Boolean
}
