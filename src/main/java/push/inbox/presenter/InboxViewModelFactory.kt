/*
 * Creates inbox view models from PushFeatures and MessageTransformer. Only the exact class
 * BaseInboxPresenter maps to a new InboxPresenter; any other class, InboxPresenter included,
 * throws IllegalArgumentException.
 */
package push.inbox.presenter

import androidx.lifecycle.ViewModel
import app.mvi.viewmodel.ViewModelFactory
import app.push.menu.PushFeatures

open class InboxViewModelFactory(
    protected open val inbox: PushFeatures,
    protected open val transformer: MessageTransformer
) : ViewModelFactory() {

    override fun <T : ViewModel> create(clazz: Class<T>): T {
        return when (clazz) {
            BaseInboxPresenter::class.java -> InboxPresenter(inbox, transformer) as T
            else -> throw IllegalArgumentException("Unknown ViewModel $clazz")
        }
    }
}
