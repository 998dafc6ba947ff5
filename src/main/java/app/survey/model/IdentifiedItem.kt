package app.survey.model

/**
 * A question row: identified by its id, holding the current answer.
 */
interface IdentifiedItem<I, A : SurveyAnswer<*>> : SurveyItem {
    val id: I
    val title: String
    val answer: A
}
