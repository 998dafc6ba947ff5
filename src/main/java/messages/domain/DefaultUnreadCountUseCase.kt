/*
 * Converts the repository's unread count to an Observable that emits 0 and completes, instead of
 * failing, when the source errors.
 */
package messages.domain

import io.reactivex.Observable
import messages.MessageRepository

class DefaultUnreadCountUseCase(private val repository: MessageRepository) : UnreadCountUseCase {

    override val unreadCount: Observable<Int>
        get() = this.repository.unreadCount.toObservable().onErrorReturn(ZeroOnError)
}
