package app.mvi.viewmodel

import io.reactivex.functions.BiFunction

// Applies each incoming reducer to the previous state to produce the next one.
internal object StateReducer : BiFunction<State, Reducer<State>, State> {
    /**
     * Despite its name, currentState is the reducer; the returned value becomes the new previous
     * state.
     */
    override fun apply(previousState: State, currentState: Reducer<State>): State = currentState.reduce(previousState)
}
