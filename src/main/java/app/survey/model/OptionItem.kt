package app.survey.model

/**
 * One option of a choice question: its id is the value an answer holds, its title the label.
 */
data class OptionItem(val id: String, val title: String) {
    val value: String get() = id
    val label: String get() = title
    val text: String get() = title
}
