/*
 * Loads surveys for the tab screen and drives a WelteRaView. refresh shows loading, then chooses
 * between the login state, the error state and a load. While a view is attached, a reset event on
 * the bus triggers refresh again. loadSurveys splits the shared survey stream into a pending model
 * and, when enabled, a completed model, and delivers them on the main thread. attachView and
 * detachView pair bus registration with clearing any running loads.
 */
package app.web.surveys

import android.util.Log
import app.core.components.presenter.MvpPresenter
import app.weltera.WebSurveyComponent
import app.weltera.model.WebSurvey
import com.squareup.otto.Subscribe
import com.selbero.azimov.bus.EventBus
import com.selbero.azimov.services.AttendeeSync
import com.selbero.azimov.util.NetworkUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for the WelteRa list view
 */
open class WelteRaPresenter(component: WebSurveyComponent, private val attendeeApi: AttendeeSync) :
    MvpPresenter<WelteRaView>() {
    private val tag = "WelteRaPresenter"

    private val strings = component.strings
    private val surveySource = component.surveySource
    private val disposables = CompositeDisposable()

    open fun refresh() {
        // Nothing is loaded while no view is attached.
        val view = view ?: return
        view.showLoading()

        // The order matters: a missing database shows the login prompt before the NetworkUtils
        // check runs.
        when {
            !attendeeApi.hasDb() -> showLoginState()
            !NetworkUtils.isInternetConnectionRequired() -> showErrorState()
            else -> loadSurveys()
        }
    }

    @Subscribe
    open fun onAttendeeLogin(event: AttendeeSync.ResetEvent) {
        refresh()
    }

    override fun attachView(view: WelteRaView) {
        super.attachView(view)
        EventBus.register(this)
    }

    override fun detachView() {
        super.detachView()
        EventBus.unregister(this)
        // Clearing cancels loads still in flight, so their results never reach a later view.
        disposables.clear()
    }

    protected open fun loadSurveys() {
        val surveyFlowable = surveySource.surveys.share()

        // Both tab streams filter the same shared source by isComplete.
        val pendingStream = surveyFlowable.buildFlowable(complete = false)

        val completedStream = if (strings.isShowCompletedTab) {
            surveyFlowable.buildFlowable(complete = true)
        } else {
            Flowable.empty()
        }

        // concatWith keeps the pending tab first, so the list is [pending] or [pending,
        // completed]. Each stream contributes exactly one model.
        val disposable = pendingStream
            .concatWith(completedStream)
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The view may already be detached when the result arrives; in that case the
                // result is dropped.
                view?.run {
                    setViewModels(it)
                    hideLoading()
                    showContent()
                }
            }, {
                Log.d(tag, "load: ${it.message}")
                // A failed load shows the same error state as the NetworkUtils check.
                showErrorState()
            })

        disposables.add(disposable)
    }

    /**
     * Builds one tab model. For example, with A and B pending and C complete, the result is a
     * pending list [A, B] and a completed list [C]. With no completed surveys, the completed entry
     * is an EmptyModel.
     */
    private fun Flowable<WebSurvey>.buildFlowable(complete: Boolean): Flowable<WebSurveyModel> {
        val strings = strings
        val tabTitle = if (complete) strings.completedTabTitle else strings.pendingTabTitle
        val emptyImage = if (complete) strings.completedEmptyImage else strings.pendingEmptyImage
        val emptyTitle = if (complete) strings.completedEmptyTitle else strings.pendingEmptyTitle
        val emptySubtile = if (complete) strings.completedEmptySubtitle else strings.pendingEmptySubtitle

        return filter {
            it.isComplete == complete
        }.map {
            WebSurveyModel.ListModel.Survey(it.title, it.url)
        }.toList().toFlowable().flatMap {
            // An empty list becomes an empty stream so that defaultIfEmpty can supply the
            // EmptyModel. As a result, a ListModel never holds zero surveys.
            if (it.isEmpty()) Flowable.empty<List<WebSurveyModel.ListModel.Survey>>() else Flowable.just(it)
        }.map<WebSurveyModel> {
            WebSurveyModel.ListModel(tabTitle, it)
        }.defaultIfEmpty(
            WebSurveyModel.EmptyModel(tabTitle, emptyImage, emptyTitle, emptySubtile)
        )
    }

    open fun showErrorState() {
        val strings = strings
        val image = strings.errorImage
        val title = strings.errorTitle
        val subtile = strings.errorSubtitle
        val buttonTitle = strings.errorButtonTitle

        view?.showEmptyState(image, title, subtile, buttonTitle)
        view?.hideLoading()
        view?.showErrorState()
    }

    open fun showLoginState() {
        val strings = strings
        val image = strings.loginImage
        val title = strings.loginTitle
        val subtile = strings.loginSubtitle
        val buttonTitle = strings.loginButtonTitle

        view?.showLoginPrompt(image, title, subtile, buttonTitle)
        view?.hideLoading()
        // Like the error path, the login path also calls showErrorState on the view after hiding
        // loading.
        view?.showErrorState()
    }
}
