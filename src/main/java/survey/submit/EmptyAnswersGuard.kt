/*
 * Turns a success that carries an empty answer list into an IllegalStateException error. Every
 * other result passes through unchanged.
 */
package survey.submit

import app.survey.answers.AnswerResult

import io.reactivex.functions.Function

internal object EmptyAnswersGuard : Function<AnswerResult, AnswerResult> {

    override fun apply(it: AnswerResult): AnswerResult {
        return if (it is AnswerResult.Success && it.surveyAnswers.isEmpty()) {
            AnswerResult.Error(IllegalStateException("Empty List returned from getAnswers()"))
        } else {
            it
        }
    }

}
