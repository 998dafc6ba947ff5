package app.survey.repository

/**
 * The outcome of a survey query or save. Error's reason may be null.
 */
sealed class SurveyResult {
    data class Success(val surveys: List<Survey>) : SurveyResult()
    data class Error(val reason: Throwable?) : SurveyResult()
}
