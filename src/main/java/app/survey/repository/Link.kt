/*
 * Value type tying a survey to a linked object, with an active flag.
 */
package app.survey.repository

data class Link(
        val id: String,
        val surveyId: String,
        val active: Boolean,
        val objectId: String,
        val objectType: String
)
