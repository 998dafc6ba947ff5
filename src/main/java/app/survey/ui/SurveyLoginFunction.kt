/*
 * Maps a login flag to actions: when logged in, it switches to the presenter's related-surveys
 * stream for the stored link; otherwise it emits one LoggedInAction.
 */
package app.survey.ui

import app.survey.model.LinkRequest
import app.survey.state.SurveyAction
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class SurveyLoginFunction(
    private val presenter: SurveyPresenter,
    private val linkedObject: LinkRequest
) : Function<Boolean, Observable<out SurveyAction>> {

    override fun apply(loggedIn: Boolean): Observable<out SurveyAction> {
        return if (loggedIn) presenter.relatedSurveysIntent(linkedObject)
        else Observable.just(SurveyAction.LoggedInAction())
    }
}
