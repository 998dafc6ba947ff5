/*
 * Inbox view model base; refresh re-enters the intent pipeline through a LoadMessages dispatch.
 */
package push.inbox.presenter

import app.mvi.viewmodel.BaseViewModel
import push.inbox.intent.InboxIntent
import app.inbox.state.InboxAction
import app.inbox.state.InboxViewState

abstract class BaseInboxPresenter : BaseViewModel<InboxIntent, InboxViewState, InboxAction>() {

    /** Loads the messages again. */
    open fun refresh() {
        dispatch(InboxIntent.LoadMessages())
    }
}
