/*
 * Renders a view state built from the error alone, and does nothing when the presenter has no
 * view.
 */
package app.survey.ui

import app.survey.state.SurveyViewState
import io.reactivex.functions.Consumer

internal class SurveyErrorConsumer(
    private val presenter: SurveyPresenter
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        presenter.view?.render(SurveyViewState(error = e))
    }
}
