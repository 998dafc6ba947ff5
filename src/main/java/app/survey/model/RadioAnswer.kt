package app.survey.model

/**
 * The answer to a single choice question: the chosen option's value.
 */
data class RadioAnswer(
    override val surveyId: String,
    override val linkedObjects: List<LinkRequest>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: String?
) : SurveyAnswer<String>
