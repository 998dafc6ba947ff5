package app.survey.proxy.badge

import app.appinfo.Product
import app.core.components.AppInfoObserver
import app.navigation.NavigationComponent
import app.weltera.WebSurveyComponent
import com.selbero.azimov.util.Logger
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Counts the web surveys that are still to be answered and reloads the side menu once the count
 * is known, so the surveys row shows the current number.
 */
class SurveysCountMenuItem : AppInfoObserver<NavigationComponent>() {

    /** The number of surveys not yet completed; -1 until the first count. */
    @Volatile
    var pendingCount: Int = -1
        private set

    private var disposable: Disposable? = null

    override fun onComponentReady(component: NavigationComponent) {
        disposable?.dispose()
        disposable = Product.getInstance().getLazyComponent(WebSurveyComponent::class.java)
            .surveySource.surveys
            .filter { !it.isComplete }
            .count()
            .subscribeOn(Schedulers.io())
            .subscribe({ count ->
                pendingCount = count.toInt()
                component.onResume()
            }, {
                Logger.log("SurveysCountMenuItem", it.message)
            })
    }
}
