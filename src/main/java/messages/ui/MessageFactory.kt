/*
 * Contract for turning a send date and creation timestamp into FormattedTimeSent.
 */
package messages.ui

import java.util.Date

interface MessageFactory {

    fun createMessage(timeSent: Date, createdAt: Long): FormattedTimeSent
}
