package app.inbox.state

import app.mvi.viewmodel.ViewState
import push.inbox.presenter.MessageViewModel

/**
 * Immutable inbox screen state for the ViewState contract; isLoading exposes loading, and the
 * defaults give an idle, empty state with no error or position.
 */
data class InboxViewState(val loading: Boolean = false,
                          override val data: List<MessageViewModel> = emptyList(),
                          override val error: Throwable? = null,
                          override val position: Int? = null)
    : ViewState<MessageViewModel> {
    override val isLoading: Boolean get() = loading
}
