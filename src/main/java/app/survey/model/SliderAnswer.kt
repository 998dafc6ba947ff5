package app.survey.model

/**
 * The answer to a rating question.
 */
data class SliderAnswer(
    override val surveyId: String,
    override val linkedObjects: List<LinkRequest>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: Int?
) : SurveyAnswer<Int>
