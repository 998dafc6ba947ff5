package app.survey.model

/**
 * The answer to a true/false (matrix) question: the chosen option's value.
 */
data class OptionAnswer(
    override val surveyId: String,
    override val linkedObjects: List<LinkRequest>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: String?
) : SurveyAnswer<String>
