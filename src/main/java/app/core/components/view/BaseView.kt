package app.core.components.view

/**
 * A view that a [app.core.components.presenter.MvpPresenter] drives.
 */
interface BaseView {

    /**
     * Clears what the view shows.
     */
    fun clear() {
    }

    /**
     * The view goes away: lets go of what it holds.
     */
    fun release() {
        clear()
    }
}
