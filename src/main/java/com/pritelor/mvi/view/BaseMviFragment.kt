/*
 * Base fragment for an MVI screen that shows a view model's state either as a RecyclerView list or
 * as an EmptyView. The state stream is subscribed in onStart and cleared in onStop. Each state
 * goes through render, which picks loading, error, empty or content in that order. Content is
 * submitted to the BaseListAdapter, and once its diff is ready the list scrolls to a position
 * carried in the state, or is kept at the top if it was already there. Subclasses must set
 * listViewAdapter and supply the views and the storage for the scroll position.
 */
package com.pritelor.mvi.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.components.view.BaseView
import app.mvi.intent.Intent2
import app.mvi.viewmodel.BaseViewModel
import app.mvi.viewmodel.Reducer
import app.mvi.viewmodel.ViewState
import com.selbero.azimov.ui.BaseNavFragment
import com.selbero.azimov.view.emptyview.EmptyView
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

abstract class BaseMviFragment<VM : Any, I: Intent2, S : ViewState<VM>, PS : Reducer<S>> : BaseNavFragment(), BaseView {

    abstract val viewModel: BaseViewModel<I, S, PS>
    protected open lateinit var emptyView: EmptyView
    protected open lateinit var recyclerView: RecyclerView
    protected open lateinit var layoutManager: LinearLayoutManager
    protected open lateinit var listViewAdapter: BaseListAdapter<VM>
    protected open val disposables = io.reactivex.disposables.CompositeDisposable()

    abstract fun findRecyclerView(view: View): RecyclerView

    abstract fun findEmptyView(view: View): EmptyView

    /**
     * Receives the first visible position when state is saved; this is RecyclerView.NO_POSITION
     * when nothing is laid out.
     */
    abstract fun saveScrollPosition(position: Int)

    /**
     * Called after a saved scroll position has been applied to the layout manager.
     */
    abstract fun onPositionRestored()

    override fun onStart() {
        super.onStart()
        // Held in disposables, so clearing them in onStop stops further render calls.
        disposables.plusAssign(viewModel.state
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { render(it) })
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Hands the position from layoutManager.findFirstVisibleItemPosition() to the subclass to keep.
        saveScrollPosition(layoutManager.findFirstVisibleItemPosition())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // listViewAdapter must already be set by the subclass, or the lateinit access below
        // throws. layoutManager must exist before onSaveInstanceState or showContent runs.
        layoutManager = object : LinearLayoutManager(context) {
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }
        }.apply { recycleChildrenOnDetach = true }
        recyclerView = findRecyclerView(view)
        recyclerView.apply {
            setLayoutManager(this@BaseMviFragment.layoutManager)
            setAdapter(listViewAdapter)
            setNestedScrollingEnabled(true)
            setPreserveFocusAfterLayout(true)
        }
        // The divider follows the layout manager's orientation, which is vertical by default for
        // LinearLayoutManager.
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, layoutManager.orientation))
        emptyView = findEmptyView(view)
    }

    protected open fun render(viewState: S) {
        // Order matters: a loading state wins even if it also carries data or an error, and an
        // error wins over data. The last branch covers every state the third leaves, so each state
        // reaches one of the four methods.
        when {
            viewState.isLoading -> showLoading()
            viewState.error != null -> showError()
            viewState.data.isEmpty() -> showEmpty()
            !viewState.data.isEmpty() -> showContent(viewState)
        }
    }

    protected open fun showContent(viewState: S) {
        emptyView.setState(EmptyView.STATE_EMPTY)
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        // Read before the new list is submitted, so 0 means the user was at the top of the old
        // list.
        val previousPosition = layoutManager.findFirstVisibleItemPosition()
        // Disposing this in onStop drops only the scroll step below; the adapter still applies the
        // list through its own subscription to the cached diff.
        disposables.plusAssign(listViewAdapter.submitList(viewState.data).subscribeBy(
            { showError() },
            {
                // A position from the state is applied only after the new items are in, so it
                // indexes the new list.
                viewState.position?.let { position ->
                    layoutManager.scrollToPosition(position)
                    onPositionRestored()
                }
                // With no saved position, a list that was at its top stays at the top, so rows
                // inserted above position 0 are shown rather than left above the top edge.
                if (viewState.position == null && previousPosition == 0) {
                    layoutManager.scrollToPosition(0)
                }
            }
        ))
    }

    /**
     * The loading, empty and error views all hide the list and show emptyView, differing only in
     * the state passed to setState.
     */
    protected open fun showLoading() {
        emptyView.setState(EmptyView.STATE_LOADING)
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    protected open fun showEmpty() {
        emptyView.setState(EmptyView.STATE_EMPTY)
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    protected open fun showError() {
        emptyView.setState(-1)
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }
}
