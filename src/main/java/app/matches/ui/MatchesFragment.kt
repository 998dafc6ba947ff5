/*
 * Shows the recommended matches through a TagSelectionPresenter built in onCreate, whose
 * TagAdapter makes cards that call back into this fragment for taps, long presses and ratings. The
 * presenter must exist before onViewCreated wires it to the header, bottom bar, empty view and
 * list, and each lifecycle callback is forwarded to it. The list reloads on every onStart and on
 * every value pushed into refreshSubject. The refresh, rating and hiding subscriptions all go into
 * one CompositeDisposable that onDestroy disposes, so none of them delivers to the fragment
 * afterwards.
 */
package app.matches.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import app.appinfo.Product
import app.core.analytics.EventSink
import app.core.feature.matches.recommendations.R
import app.core.feature.matches.recommendations.presentation.AnswerUseCaseMapper
import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.util.BottomBarUtil
import com.selbero.azimov.util.ReplaceInfoUtil
import com.selbero.azimov.view.AzimovAdListView
import io.reactivex.subjects.PublishSubject
import recommendation.usecase.Recommendation
import recommendations.app.RecommendationsComponent
import ui.recommendation.viewmodel.MatchViewModel
import ui.recommendation.viewmodel.RecommendationMapper
import java.lang.ref.WeakReference

/**
 * The match list (/matches): the recommended matches of the route's object type as cards under a
 * header that leads to the attendee's tags, with a bottom bar that switches the list's filter.
 * Matches selected in action mode (a long press) can be hidden.
 */
class MatchesFragment : com.selbero.azimov.ui.BaseNavFragment() {

    /**
     * Set in onCreate; every later lifecycle method and action reads it, so none of them may run
     * before onCreate.
     */
    private lateinit var presenter: TagSelectionPresenter
    private var matchesList: AzimovAdListView<BaseAdapter>? = null

    val eventSink: EventSink = Product.getInstance().analytics

    /**
     * The cards selected in action mode, in the order they were tapped; toggleSelection keeps each
     * card's activated state equal to whether it is in this list.
     */
    val selectedViews: MutableList<MatchView> = ArrayList()

    /**
     * Finished when the selection empties, when selection is disabled and in onDestroy; each of
     * these is a no-op while it is null.
     */
    var actionMode: ActionMode? = null

    val actionModeCallback = ActionModeCallback(this)

    /**
     * Any value, true or false, triggers presenter.reload() through the subscription made in
     * onCreate.
     */
    val refreshSubject: PublishSubject<Boolean> = PublishSubject.create()

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Turned off by setMatchStatus while a rating is sent, so that toggleSelection ignores taps
     * meanwhile.
     */
    private var selectionEnabled = true

    val screenName: String?
        get() = navigation?.path

    /**
     * A new weak reference is made on each read; it holds null while the fragment has no activity.
     */
    val activityReference: WeakReference<AppCompatActivity>
        get() = WeakReference(activity as AppCompatActivity?)

    private val component: RecommendationsComponent
        get() = Product.getInstance().getComponent(RecommendationsComponent::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inside the anonymous presenter below, `this` is the presenter, so the fragment is
        // captured here and handed to TagAdapter as the owner of the cards.
        val fragment = this
        presenter = object : TagSelectionPresenter(
                Product.getInstance().getComponent(AnswerUseCaseMapper::class.java), eventSink, this) {
            override fun createTagAdapter(activity: android.app.Activity, eventInfo: com.selbero.azimov.favorite2.Nav,
                                          eventName: String?, tags: List<recommendation.usecase.RecommendationSource>): TagAdapter =
                    TagAdapter(activity, eventInfo, eventName, tags, fragment)
        }
        presenter.onCreate(savedInstanceState)
        // Subscribed after presenter.onCreate, so a refresh can never reach a presenter that has
        // not been created.
        disposables.add(refreshSubject.subscribe { presenter.reload() })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_tag_matches, container, false)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AttendeeSync.getInstance().attachDb()
        val list = view.findViewById<View>(R.id.lv_matches) as AzimovAdListView<BaseAdapter>
        matchesList = list
        presenter.attachTo(view.findViewById<View>(R.id.layout_header) as ViewGroup)
        presenter.setBottomBar(BottomBarUtil.findBottomBar(view, R.id.bbv_bottom_bar))
        // The empty view is set before the adapter, so an empty first load already shows it.
        list.setEmptyView(presenter.createEmptyView())
        list.setAdapter(presenter.adapter)
        // State is restored last, once the header, bottom bar and adapter are in place.
        presenter.onRestoreState(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
        // Reloading on each start picks up changes made while the screen was stopped.
        presenter.reload()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        // Teardown calls the presenter before super, in reverse of the setup calls, which run
        // after super.
        presenter.pause()
        super.onPause()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        presenter.onSaveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Action mode ends before the subscriptions are disposed and the presenter is destroyed,
        // so its callback still finds a live presenter.
        actionMode?.finish()
        disposables.dispose()
        presenter.onDestroy()
        super.onDestroy()
    }

    /** Selects the match card, or drops it from the selection; ends action mode when none is left. */
    fun toggleSelection(view: View) {
        // Views that are not match cards are ignored, even while selection is enabled.
        val matchView = view as? MatchView ?: return
        if (!selectionEnabled) return
        // remove returns true only for a selected card, so a second tap deselects it: tapping A,
        // then B, then A leaves [B] selected.
        if (selectedViews.remove(matchView)) {
            matchView.isActivated = false
        } else {
            selectedViews.add(matchView)
            matchView.isActivated = true
        }
        if (selectedViews.isEmpty()) {
            actionMode?.finish()
        }
    }

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
        if (!enabled) {
            actionMode?.finish()
        }
    }

    /** Asks the attendee to confirm or reject the match; the match's page opens from there too. */
    fun openMatch(match: MatchViewModel) {
        // When the mapper gives no recommendation for the match, no dialog is shown.
        val recommendation = RecommendationMapper(component.createConfig(), emptyList()).toMatch(match) ?: return
        AlertDialog.Builder(activity!!)
                .setTitle(match.title)
                .setPositiveButton(R.string.matches_confirm, ConfirmMatchListener(recommendation, this))
                .setNegativeButton(R.string.matches_reject, RejectMatchListener(recommendation, this))
                .setNeutralButton(R.string.open) { _, _ -> ReplaceInfoUtil.post(match.dataObject) }
                .show()
    }

    /** Hides the matches for good, then loads the list again. */
    fun onMatchesHidden(matches: List<MatchViewModel>) {
        val mapper = RecommendationMapper(component.createConfig(), emptyList())
        disposables.add(component.createLoader()
                .hideRecommendations(mapper.toMatches(matches))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(NotifyRunnable(this), ErrorConsumer(this)))
    }

    /**
     * Sends the attendee's rating of the match to the list's source (without one, the default
     * source that the list loads from), then loads the list again; no selection meanwhile.
     */
    fun setMatchStatus(match: Recommendation, positive: Boolean) {
        // doFinally below runs ToggleRunnable after success, after an error and on disposal alike.
        setSelectionEnabled(false)
        disposables.add(component.createProvider()
                .submitRating(navigation?.source?.ifBlank { null } ?: "eventbase", match, positive)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(ToggleRunnable(this, true))
                .subscribe(NotifyRunnable(this), ErrorConsumer(this)))
    }

    fun showMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    fun showError() {
        Toast.makeText(activity, R.string.matches_error, Toast.LENGTH_LONG).show()
    }
}
