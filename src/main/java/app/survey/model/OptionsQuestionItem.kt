package app.survey.model

/**
 * A true/false (matrix) question with its options.
 */
data class OptionsQuestionItem(
    override val id: String,
    override val title: String,
    val options: List<OptionItem>,
    override val answer: OptionAnswer
) : IdentifiedItem<String, OptionAnswer>
