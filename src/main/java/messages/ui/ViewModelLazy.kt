/*
 * Fetches the BaseInboxPresenter scoped to the fragment's activity using the fragment's factory,
 * so fragments of one activity share a presenter; requireActivity throws unless the fragment is
 * attached.
 */
package messages.ui

import androidx.lifecycle.ViewModelProviders
import push.inbox.presenter.BaseInboxPresenter

class ViewModelLazy(private val owner: PushInboxFragment) : Function0<BaseInboxPresenter> {

    override fun invoke(): BaseInboxPresenter = ViewModelProviders.of(
        this.owner.requireActivity(),
        this.owner.screenComponent.viewModelFactory
    ).get(
        BaseInboxPresenter::class.java
    )
}
