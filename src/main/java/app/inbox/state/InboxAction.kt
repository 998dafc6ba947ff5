/*
 * Defines inbox reducer actions, each turning the previous InboxViewState into the next. Loading,
 * Empty and Error build fresh states that drop other fields, while Data and Position copy the
 * previous state.
 */
package app.inbox.state

import app.mvi.viewmodel.Reducer
import push.inbox.presenter.MessageViewModel
import java.io.Serializable

sealed class InboxAction : Reducer<InboxViewState>(), Serializable {

    /**
     * Class-only equality holds for LoadingAction and EmptyAction; the data classes generate their
     * own equals and hashCode from their properties.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return javaClass == other?.javaClass
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    class LoadingAction() : InboxAction() {

        override fun reduce(previousState: InboxViewState): InboxViewState {
            // Resets data, error and position to their defaults, not just the loading flag.
            return InboxViewState(loading = true)
        }
    }

    class EmptyAction() : InboxAction() {

        override fun reduce(previousState: InboxViewState): InboxViewState {
            return InboxViewState(loading = false, data = emptyList())
        }
    }

    data class Data(val data: List<MessageViewModel>) : InboxAction() {

        override fun reduce(previousState: InboxViewState): InboxViewState {
            return previousState.copy(loading = false, data = data, error = null)
        }
    }

    data class Error(val reason: Throwable) : InboxAction() {

        override fun reduce(previousState: InboxViewState): InboxViewState {
            // No prior data survives: loading is false, the list empty and position null.
            return InboxViewState(error = reason)
        }
    }

    data class Position(val position: Int?) : InboxAction() {

        override fun reduce(previousState: InboxViewState): InboxViewState {
            // Keeps data and error and clears loading; a null position is stored as given.
            return previousState.copy(loading = false, position = position)
        }
    }
}
