/*
 * Passes each emitted state to the owning MviFragment's renderState; MviFragment subscribes it in
 * onStart.
 */
package app.contactme

import app.mvi.intent.Intent2
import app.mvi.viewmodel.Reducer
import app.mvi.viewmodel.State
import io.reactivex.functions.Consumer

internal class StateConsumer<VM, I : Intent2, S : State, PS : Reducer<S>>(private val fragment: MviFragment<VM, I, S, PS>) : Consumer<S> {

    override fun accept(state: S) {
        fragment.renderState(state)
    }
}
