package app.survey.model

/**
 * The answer to a text question.
 */
data class SurveyAnswer2(
    override val surveyId: String,
    override val linkedObjects: List<LinkRequest>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: String?
) : SurveyAnswer<String>
