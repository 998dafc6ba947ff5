package app.survey.model

/**
 * A single choice question.
 */
data class RadioItem(
    override val id: String,
    override val title: String,
    override val answer: RadioAnswer,
    val options: List<OptionItem>
) : IdentifiedItem<String, RadioAnswer>
