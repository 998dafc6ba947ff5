package com.pritelor.core.activity

import app.core.components.view.BaseView

/**
 * View that reacts to the navigation
 */
interface NavView : BaseView {

    /**
     * Called on the main thread with each state from NavPresenter.load, including error-only
     * states.
     */
    fun render(viewState: NavViewState)
}
