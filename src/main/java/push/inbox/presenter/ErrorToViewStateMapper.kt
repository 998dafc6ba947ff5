/*
 * Rx function wrapping any throwable in an InboxAction.Error, used with onErrorReturn.
 */
package push.inbox.presenter

import app.inbox.state.InboxAction
import io.reactivex.functions.Function

internal object ErrorToViewStateMapper : Function<Throwable, InboxAction> {

    override fun apply(it: Throwable): InboxAction.Error {
        return InboxAction.Error(it)
    }
}
