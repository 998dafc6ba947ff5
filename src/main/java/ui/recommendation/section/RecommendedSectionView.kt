/*
 * A details section that shows one recommendation for its item. onCreate starts a fetch on the io
 * scheduler and delivers the result on the main thread. RecommendationsConsumer passes the first
 * recommendation back through bindFromCallback, and RecommendationErrorLogger logs any failure.
 * The section reports HIDDEN until bindMatch has filled the inflated views, then VISIBLE. onPause
 * cancels a fetch that is still running and records that, so that onResume can start it again.
 * onDestroy disposes the subscriptions for good.
 */
package ui.recommendation.section

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selbero.azimov.detail.header.DetailsSection
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.interfaces.BottomBarHolder
import com.selbero.azimov.interfaces.LifecycleAware
import com.selbero.azimov.interfaces.SectionItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import matches.header.MatchHeaderComponent
import matches.header.MatchHeaderProvider
import recommendation.usecase.Filter as FilterSettings
import recommendation.usecase.Recommendation
import recommendation.usecase.RecommendationSource
import recommendation.usecase.RecommendationsFetcher
import recommendation.usecase.RecommendationsRequest
import recommendations.app.R
import app.appinfo.Product
import com.selbero.azimov.util.ItemLookup

/**
 * Details section that shows the first recommendation for its data object.
 *
 */
open class RecommendedSectionView(sectionInfo: Cursor, bottomBarHolder: BottomBarHolder,
                             dataObject: DataObject) :
    DetailsSection(sectionInfo, bottomBarHolder, dataObject), LifecycleAware {

    protected lateinit var tvPhrase: TextView
    protected lateinit var ivIcon: ImageView

    /**
     * Built once when the section is constructed. A blank "source" or "sub_type" in styleOptions
     * becomes null. The filter carries the item's serial as a one-element list. Later changes to
     * styleOptions or item do not reach refreshData.
     */
    private val request = RecommendationsRequest(
        styleOptions.optString("source").ifBlank { null },
        listOf(RecommendationSource(ItemLookup.shortTypeFor(item.type), styleOptions.optString("sub_type").ifBlank { null })),
        FilterSettings(null,
            listOf(item.getSerial().toString())),
            false)

    private val recommendationsFacade: RecommendationsFetcher
    private val formatter: MatchHeaderProvider

    /**
     * The fetcher and the header formatter both come from the MatchHeaderComponent registered on
     * the Product singleton.
     */
    init {
        val component = Product.getInstance()
                        .getComponent(MatchHeaderComponent::class.java)
        recommendationsFacade = component.recommendationsComponent().createManager()
        formatter = component.headerProvider()
    }

    /**
     * Drives getState. It is set to false whenever a fetch starts and to true only after bindMatch
     * has filled the views.
     */
    private var visible = false
    private val disposables = CompositeDisposable()
    /**
     * The latest subscription, kept outside the container so that onPause can tell whether it is
     * still running.
     */
    private var fetch: Disposable? = null
    private var fetchInterrupted = false

    override fun onCreate() {
        refreshData()
    }

    /**
     * Hides the section before fetching, so a refresh never leaves stale content showing. The
     * subscription goes into the container for cancellation and into fetch for the running check.
     */
    private fun refreshData() {
        visible = false
        updateVisibility()

        disposables.add(
            recommendationsFacade.getRecommendations(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RecommendationsConsumer(this), RecommendationErrorLogger)
                .also { fetch = it }
        )
    }

    /**
     * The listener is always notified of the state change. The inherited update runs only once a
     * view has been created.
     */
    override fun updateVisibility() {
        notifyListener()
        if (view != null) super.updateVisibility()
    }

    override fun onPause() {
        // clear() cancels any fetch still in flight but keeps the container usable for later
        // additions. A fetch cancelled here is started again in onResume.
        fetchInterrupted = fetch?.isDisposed == false
        disposables.clear()
    }

    /**
     * The flag is cleared before refetching, so a resume without an interrupted fetch does
     * nothing.
     */
    override fun onResume() {
        if (fetchInterrupted) {
            fetchInterrupted = false
            refreshData()
        }
    }

    override fun onDestroy() {
        // Unlike clear(), dispose() makes the container dispose anything added later. A
        // refreshData call after this point would be cancelled at once.
        disposables.dispose()
    }

    override fun getState(): SectionItem.SectionState =
        if (visible) { SectionItem.SectionState.VISIBLE } else { SectionItem.SectionState.HIDDEN }

    /**
     * Both lookups use !!, so a layout that lacks either id throws here. bindMatch relies on these
     * lateinit fields being set first.
     */
    override fun createView2(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.section_recommended, parent, false)

        tvPhrase = view.findViewById<TextView>(R.id.tv_title)!!
        ivIcon = view.findViewById<ImageView>(R.id.iv_recommended)!!

        return view
    }

    private fun bindMatch(match: Recommendation) {
        // With no activity the match is dropped, and the section stays hidden.
        if (activity == null) return

        // A null or blank text, for example "  ", falls back to the formatter's title for the
        // match.
        val text = match.text()
            .let { if (it.isNullOrBlank()) formatter.getTitle(match) else it }

        tvPhrase.text = text
        ivIcon.setImageDrawable(formatter.getIcon(match))
        visible = true
        updateVisibility()
    }

    companion object {

        /**
         * Section type that is shown as a [RecommendedSectionView].
         */
        const val SECTION_RECOMMENDATION = "recommendation"

        /**
         * Gives RecommendationsConsumer a way to reach the private bindMatch.
         */
        fun bindFromCallback(view: RecommendedSectionView, match: Recommendation) {
            view.bindMatch(match)
        }
    }

    /**
     * The remaining lifecycle hooks do no work. Only create, pause, resume and destroy affect the
     * fetch.
     */
    override fun onStart() {
        // noop
    }

    override fun onSaveState(outState: Bundle?) {
        // noop
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        // noop
    }

    override fun onStop() {
        // noop
    }

    override fun onRestart(outState: Bundle?) {
        // noop
    }

    override fun handleBackPressed(): Boolean {
        return false
    }
}
