package app.contactme.processor

import app.contactme.state.ContactMeAction
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Source for the initial display intent. It emits no action to subscribers.
 */
internal object DisplayViewEmitter : ObservableOnSubscribe<ContactMeAction> {

    override fun subscribe(e: ObservableEmitter<ContactMeAction>) {
        // The form shows idle, then the stream ends
        e.onNext(ContactMeAction.Idle())
        e.onComplete()
    }
}
