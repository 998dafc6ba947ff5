/*
 * Outcome of saving one answer: the saved answer with its survey context, or an optional failure
 * cause.
 */
package app.survey.answers

import app.survey.store.LinkedObject

sealed class AnswerResult2 {
    data class Success(val surveyId: String, val linkedObjects: List<LinkedObject>, val answer: Answer<*>) : AnswerResult2()
    data class Error(val reason: Throwable?) : AnswerResult2()
}
