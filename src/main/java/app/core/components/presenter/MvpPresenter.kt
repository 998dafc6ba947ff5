package app.core.components.presenter

import app.core.components.view.BaseView

/**
 * A presenter that drives one view at a time, while the view is attached.
 */
abstract class MvpPresenter<V : BaseView> {

    /**
     * The attached view, or null while none is attached.
     */
    var view: V? = null
        private set

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView() {
        detach()
    }

    /**
     * Lets go of the view.
     */
    open fun detach() {
        view = null
    }

    /**
     * The presenter is no longer used.
     */
    open fun onDestroy() {
        detachView()
    }
}
