/*
 * The outcome of saving answers: either the saved survey answers, or an error whose cause may be
 * null.
 */
package app.survey.answers

sealed class AnswerResult {
    data class Success(val surveyAnswers: List<SurveyAnswer>) : AnswerResult()
    data class Error(val reason: Throwable?) : AnswerResult()
}
