/*
 * Forwards every answer a bound question row emits into the adapter's shared answer relay.
 */
package app.survey.ui

import app.survey.model.SurveyAnswer
import io.reactivex.functions.Consumer

internal class AnswerConsumer(private val adapter: SurveyAdapter) : Consumer<SurveyAnswer<*>> {
    override fun accept(answer: SurveyAnswer<*>) {
        adapter.answerRelay.accept(answer)
    }
}
