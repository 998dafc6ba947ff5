/*
 * Read-only message contract; description and expiry are nullable, and a null expiry never counts
 * as expired.
 */
package messages.model

import java.util.Date

interface Message2 {

    val id: String
    val title: String
    val description: String?

    val timeSent: Date
    val isRead: Boolean
    val isDeleted: Boolean
    val expiry: Date?
}
