/*
 * Defines the push inbox screen at /richpush: a PushInboxFragment shown as a tab-style menu item.
 */
package app.push.menu

import app.core.screens.BaseComponent
import app.menu.drawer.TabMenuItem
import app.menu.drawer.ViewHolderFactory
import app.mvi.viewmodel.ViewModelFactory
import messages.ui.PushInboxFragment
import push.inbox.presenter.InboxViewModelFactory
import push.inbox.presenter.MessageTransformer

/**
 * The push inbox screen (/richpush) and the factory of its presenter.
 */
open class RichPushModule(protected val features: PushFeatures) : BaseComponent {

    /**
     * Built once on first access; every presenter it makes shares the module's PushFeatures and a
     * fresh MessageTransformer.
     */
    open val viewModelFactory: ViewModelFactory by lazy { InboxViewModelFactory(features, MessageTransformer()) }

    override fun getPath(): String = "/richpush"

    override fun getDelegate(): androidx.fragment.app.Fragment = PushInboxFragment()

    override fun getParams(): ViewHolderFactory = TabMenuItem.FACTORY
}
