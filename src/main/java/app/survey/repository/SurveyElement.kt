package app.survey.repository

/**
 * One element (question) of a survey.
 */
interface SurveyElement {
    val id: String
    val title: String
}
