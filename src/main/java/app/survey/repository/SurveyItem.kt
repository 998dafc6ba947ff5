package app.survey.repository

/**
 * One row of the survey_item table: a survey element as stored, with its options and parameters
 * kept as JSON text.
 */
data class SurveyItem(
    val id: String,
    val title: String,
    val type: String,
    val questionType: String?,
    val active: Boolean,
    val position: Int,
    val externalId: String?,
    val surveyId: String,
    val options: String?,
    val parameters: String?
)
