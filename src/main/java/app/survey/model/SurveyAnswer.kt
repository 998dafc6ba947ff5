package app.survey.model

/**
 * The answer shown for one question of a survey, for the objects that the survey is linked to.
 */
interface SurveyAnswer<T> {
    val surveyId: String
    val linkedObjects: List<LinkRequest>
    val surveyItemId: String
    val answerId: String?
    val value: T?
}
