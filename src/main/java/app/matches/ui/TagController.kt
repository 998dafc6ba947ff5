package app.matches.ui

import android.widget.BaseAdapter
import app.core.analytics.EventSink
import app.core.feature.matches.recommendations.presentation.AnswerUseCaseMapper
import androidx.fragment.app.FragmentActivity
import com.selbero.azimov.bus.EventBus
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.services.AttendeeSync
import ui.recommendation.viewmodel.RecommendationMapper

/**
 * Holds the rows the match list shows around its matches (none of its own yet) and reports when
 * the list must load again: after the attendee logs out.
 */
class TagController(private val component: AnswerUseCaseMapper,
                    private val tagLoader: RecommendationMapper,
                    private val analytics: EventSink,
                    private val eventName: String?,
                    private val eventInfo: Nav,
                    private val activity: FragmentActivity?) {

    val sectionAdapter: BaseAdapter = c.c.a.a.b_2()

    val headerAdapter: BaseAdapter = c.c.a.a.b_2()

    val footerAdapter: BaseAdapter = c.c.a.a.b_2()

    private val changes: io.reactivex.subjects.PublishSubject<Boolean> = io.reactivex.subjects.PublishSubject.create()

    init {
        EventBus.register(this)
    }

    fun observeChanges(): io.reactivex.Observable<Boolean> = changes

    @com.squareup.otto.Subscribe
    fun onLogout(event: AttendeeSync.LogoutCompleteEvent) {
        changes.onNext(true)
    }

    /**
     * Nothing runs between changes, so there is nothing to hold while the screen is paused.
     */
    fun pause() {
    }

    fun dispose() {
        EventBus.unregister(this)
        changes.onComplete()
    }
}
