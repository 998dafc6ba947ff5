/*
 * A stateless singleton reducer that lets each incoming action build the next view state from the
 * previous one.
 */
package app.survey.ui

import app.survey.state.SurveyAction
import app.survey.state.SurveyViewState
import io.reactivex.functions.BiFunction

internal object SurveyStateReducer : BiFunction<SurveyViewState, SurveyAction, SurveyViewState> {
    override fun apply(state: SurveyViewState, partialState: SurveyAction): SurveyViewState {
        return partialState.reduce(previousState = state)
    }
}
