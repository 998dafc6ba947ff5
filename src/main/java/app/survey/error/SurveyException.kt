package app.survey.error

/**
 * A failure of the survey screen's load or submit, with the error that caused it (which may be
 * unknown).
 */
class SurveyException(message: String, cause: Throwable?) : Exception(message, cause)
