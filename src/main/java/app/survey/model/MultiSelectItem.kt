package app.survey.model

/**
 * A multiple choice question.
 */
data class MultiSelectItem(
    override val id: String,
    override val title: String,
    override val answer: MultiSelectAnswer,
    val options: List<OptionItem>
) : IdentifiedItem<String, MultiSelectAnswer>
