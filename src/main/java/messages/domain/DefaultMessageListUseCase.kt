/*
 * Turns the repository's message Flowable into an Observable, removing deleted messages and those
 * expired at timeMillis, which is fixed when the instance is built.
 */
package messages.domain

import io.reactivex.Observable
import messages.MessageRepository
import messages.model.Message2

open class DefaultMessageListUseCase(
    private val repository: MessageRepository,
    @get:JvmSynthetic internal val timeMillis: Long = System.currentTimeMillis()
) : MessageListUseCase {

    override val messages: Observable<List<Message2>>
        get() = this.repository.messages.map(ExpiredMessageFilter(this)).toObservable()
}
