package messages.domain

import messages.model.Message2

// Negated so that newer messages sort first.
object TimeSentSortKey : Function1<Message2, Long> {

    /**
     * Example: sent times 1000 and 2000 give keys -1000 and -2000, so the message sent at 2000
     * sorts first.
     */
    override fun invoke(message: Message2): Long = -message.timeSent.time
}
