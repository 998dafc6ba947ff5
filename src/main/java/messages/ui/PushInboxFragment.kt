/*
 * Shows the push inbox as a list screen. onAttach builds the MessageAdapter, the view model is
 * fetched lazily through the screen component's factory, and list positions go back to it as
 * UpdateListPosition intents. Between onStart and onStop a receiver listens for clock ticks and
 * time changes, and each onResume refreshes the adapter.
 */
package messages.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.appinfo.Product
import app.push.PushAppComponent
import app.push.menu.RichPushModule
import app.inbox.color.ContextUnreadColorProvider
import push.inbox.intent.InboxIntent
import push.inbox.presenter.BaseInboxPresenter
import push.inbox.presenter.MessageViewModel
import app.inbox.state.InboxAction
import app.inbox.state.InboxViewState
import com.pritelor.mvi.view.BaseMviFragment
import com.selbero.azimov.R
import com.selbero.azimov.view.emptyview.EmptyView

open class PushInboxFragment : BaseMviFragment<MessageViewModel, InboxIntent, InboxViewState, InboxAction>(), PushInboxView {

    /**
     * Both components are looked up from the Product singleton when the fragment is constructed,
     * the screen one through getLazyComponent.
     */
    protected open val appComponent: PushAppComponent =
        Product.getInstance().getComponent(PushAppComponent::class.java)
    open val screenComponent: RichPushModule =
        Product.getInstance().getLazyComponent(RichPushModule::class.java)

    /**
     * Created on first access; the factory maps BaseInboxPresenter to a new InboxPresenter, and
     * ViewModelProviders keeps that instance for this fragment across configuration changes.
     */
    override val viewModel: BaseInboxPresenter by lazy {
        ViewModelProviders.of(this, screenComponent.viewModelFactory)[BaseInboxPresenter::class.java]
    }

    /**
     * Registered in onStart and unregistered in onStop, so it only receives time broadcasts while
     * the fragment is started.
     */
    protected open val timeChangeReceiver: BroadcastReceiver = RefreshReceiver(this)

    override fun onResume() {
        super.onResume()
        // listViewAdapter is assigned in onAttach, which runs before onResume, so it is set by the
        // time this runs.
        listViewAdapter.refresh()
    }

    override fun onStart() {
        super.onStart()

        val filter = IntentFilter()
        // TIME_TICK is broadcast every minute and TIME_SET when the clock is set.
        filter.addAction("android.intent.action.TIME_TICK")
        filter.addAction("android.intent.action.TIME_SET")
        activity?.registerReceiver(timeChangeReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        // Must pair with the registration in onStart, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        activity?.unregisterReceiver(timeChangeReceiver)
    }

    override fun findEmptyView(view: View): EmptyView {
        val evInfo = view.findViewById<View>(R.id.ev_push_inbox) as EmptyView
        val emptyViewData = appComponent.emptyViewData()

        val emptyBuilder = EmptyView.EmptyViewBuilder.forView(evInfo)
        // The same EmptyView gets two configurations: state 0 carries the empty title and state -1
        // the error title, each committed separately.
        emptyBuilder.state(0)
        emptyBuilder.title(emptyViewData.emptyTitle)
        emptyBuilder.commit()

        val errorBuilder = EmptyView.EmptyViewBuilder.forView(evInfo)
        errorBuilder.state(-1)
        errorBuilder.title(emptyViewData.errorTitle)
        errorBuilder.commit()

        return evInfo
    }

    override fun findRecyclerView(view: View): RecyclerView {
        // The non-null assertion throws if the inflated layout has no rv_push_inbox.
        return view.findViewById<RecyclerView>(R.id.rv_push_inbox)!!
    }

    override fun onPositionRestored() {
        // No position is passed, so the resulting Position action carries null.
        viewModel.dispatch(InboxIntent.UpdateListPosition())
    }

    override fun saveScrollPosition(position: Int) {
        viewModel.dispatch(InboxIntent.UpdateListPosition(position))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_push_inbox, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val res = context.resources
        // The adapter is built from the context's resources and colors before any view exists, and
        // is replaced on every attach.
        val formatter = RelativeTimeFormatter(res)
        val colorProvider = ContextUnreadColorProvider(context)
        listViewAdapter = MessageAdapter(formatter, colorProvider)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes every item already in the menu, leaving this screen without options.
        menu.clear()
    }

    companion object {
        /** The presenter of an inbox fragment, for the receivers that refresh it. */
        @JvmStatic
        fun presenterOf(fragment: PushInboxFragment): BaseInboxPresenter = fragment.viewModel
    }
}
