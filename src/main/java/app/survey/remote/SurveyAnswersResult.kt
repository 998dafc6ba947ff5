package app.survey.remote

import app.survey.answers.SurveyAnswer

/**
 * The outcome of an answer fetch or submit: the server's answer version with the answers it
 * holds, or an error whose reason may be null.
 */
sealed class SurveyAnswersResult {
    data class Success(val version: String?, val surveyAnswers: List<SurveyAnswer>) : SurveyAnswersResult()
    data class Error(val reason: Throwable?) : SurveyAnswersResult()
}
