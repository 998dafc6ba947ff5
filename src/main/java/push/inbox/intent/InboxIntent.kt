/*
 * Intents for the inbox: reload messages or record a list position.
 */
package push.inbox.intent

import app.mvi.intent.Intent2

sealed class InboxIntent : Intent2 {

    /**
     * Equality by class, so all LoadMessages are equal; UpdateListPosition also compares position.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode() = javaClass.hashCode()

    class LoadMessages : InboxIntent()
    data class UpdateListPosition(val position: Int? = null) : InboxIntent()
}
