/*
 * Common shape of a typed answer: a survey item id, an optional answer id and a value.
 */
package app.survey.answers

interface Answer<T> {
    val surveyItemId: String
    val answerId: String?
    val value: T
}
