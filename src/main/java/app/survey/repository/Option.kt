package app.survey.repository

/**
 * One option of a choice question.
 */
data class Option(val id: String, val title: String)
