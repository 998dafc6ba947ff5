package survey.di

import app.core.components.AppInfoObserver
import io.reactivex.schedulers.Schedulers

/**
 * Finishes setting the survey component up off the start path: brings the local surveys and
 * answers up to date once, so that the survey screen finds them stored.
 */
class SurveysComponentBinder : AppInfoObserver<SurveysComponent>() {

    override fun onComponentReady(component: SurveysComponent) {
        component.getSurveyRepository()
            .update()
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }
}
