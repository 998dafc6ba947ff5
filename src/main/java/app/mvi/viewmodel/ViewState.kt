/*
 * State with an optional error, a loading flag, items and an optional position.
 */
package app.mvi.viewmodel

interface ViewState<VM : Any> : State {
    val error: Throwable?
    val isLoading: Boolean
    val data: List<VM>
    val position: Int?
}
