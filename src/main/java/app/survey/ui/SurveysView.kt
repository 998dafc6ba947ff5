/*
 * View contract for surveys: the presenter pushes view states through render and listens to
 * streams of submissions, answers, login flags and linked objects.
 */
package app.survey.ui

import app.core.components.view.BaseView
import app.survey.model.LinkRequest
import app.survey.model.SubmitRequest
import app.survey.model.SurveyAnswer
import app.survey.state.SurveyViewState
import io.reactivex.Observable

interface SurveysView : BaseView {
    fun render(viewState: SurveyViewState)

    fun observeSubmission(): Observable<SubmitRequest>

    fun observeAnswers(): Observable<SurveyAnswer<*>>

    fun observeLoggedIn(): Observable<Boolean>

    fun observeLinkedObjects(): Observable<LinkRequest>
}
