package app.survey.model

/**
 * The answer to a multiple choice question: the values of the selected options.
 */
data class MultiSelectAnswer(
    override val surveyId: String,
    override val linkedObjects: List<LinkRequest>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: List<String>?
) : SurveyAnswer<List<String>> {
    val selected: List<String>? get() = value
}
