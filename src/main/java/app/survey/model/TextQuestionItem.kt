package app.survey.model

/**
 * A free text question.
 */
data class TextQuestionItem(
    override val id: String,
    override val title: String,
    override val answer: SurveyAnswer2
) : IdentifiedItem<String, SurveyAnswer2>
