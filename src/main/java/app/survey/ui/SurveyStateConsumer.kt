/*
 * Passes each view state to the presenter's current view, and skips it when no view is attached.
 */
package app.survey.ui

import app.survey.state.SurveyViewState
import io.reactivex.functions.Consumer

internal class SurveyStateConsumer(
    private val presenter: SurveyPresenter
) : Consumer<SurveyViewState> {

    override fun accept(state: SurveyViewState) {
        presenter.view?.render(state)
    }
}
