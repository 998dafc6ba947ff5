package messages.domain

import io.reactivex.functions.Function
import messages.model.Message2

// Drops deleted messages and those whose expiry is not after the use case's reference time.
class ExpiredMessageFilter(private val useCase: DefaultMessageListUseCase) :
    Function<List<Message2>, List<Message2>> {

    override fun apply(messages: List<Message2>): List<Message2> {
        return messages.filterNot {
            // An expiry equal to the reference time counts as expired. A null expiry never does,
            // so only deletion removes such a message.
            it.isDeleted ||
                it.expiry?.let { expiry ->
                    expiry.time <= this.useCase.timeMillis
                } ?: false
        }
    }
}
