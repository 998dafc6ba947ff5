/*
 * Contract for a use case that exposes the unread message count as an Observable.
 */
package messages.domain

import io.reactivex.Observable

interface UnreadCountUseCase : UseCase {

    val unreadCount: Observable<Int>
}
