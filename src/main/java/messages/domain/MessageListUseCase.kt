/*
 * Contract for a use case that exposes the message list as an Observable.
 */
package messages.domain

import io.reactivex.Observable
import messages.model.Message2

interface MessageListUseCase : UseCase {

    val messages: Observable<List<Message2>>
}
