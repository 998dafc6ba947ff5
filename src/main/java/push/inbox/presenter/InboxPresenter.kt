/*
 * Presenter that turns inbox intents into action streams. The first intent is LoadMessages and the
 * state starts as loading; LoadMessages pulls messages from PushFeatures, sorts and transforms
 * them and emits empty or data actions, while UpdateListPosition emits a single Position action.
 */
package push.inbox.presenter

import app.push.menu.PushFeatures
import push.inbox.intent.InboxIntent
import app.inbox.state.InboxAction
import app.inbox.state.InboxViewState
import io.reactivex.Observable

open class InboxPresenter(
    protected open val inbox: PushFeatures,
    protected open val transformer: MessageTransformer
) : BaseInboxPresenter() {

    override fun initialIntent(): InboxIntent {
        return InboxIntent.LoadMessages()
    }

    override fun initialState(): InboxViewState {
        return InboxViewState(loading = true)
    }

    override fun mapIntent(intent: InboxIntent): Observable<InboxAction> {
        return when (intent) {
            is InboxIntent.UpdateListPosition -> {
                updateListPosition(intent)
            }
            is InboxIntent.LoadMessages -> {
                loadMessages()
            }
        }
    }

    /**
     * Emits LoadingAction first, then one action per emission of the message source; any error,
     * including from sorting or transforming, becomes one Error action and ends the stream.
     */
    protected open fun loadMessages(): Observable<InboxAction> {
        return inbox.allMessageUseCase.messages
            .map { messages -> inbox.messageSorter.sortMessages(messages) }
            .map { result ->
                val listVms = result.map { transformer.transform(it) }
                // Zero messages yields EmptyAction instead of Data with an empty list; three
                // messages yield Data with three view models.
                if (listVms.isEmpty())
                    InboxAction.EmptyAction()
                else
                    InboxAction.Data(listVms)
            }
            .startWith(InboxAction.LoadingAction())
            .onErrorReturn(ErrorToViewStateMapper)
    }

    protected open fun updateListPosition(intent: InboxIntent.UpdateListPosition): Observable<InboxAction> {
        return Observable.just(InboxAction.Position(intent.position))
    }

}
