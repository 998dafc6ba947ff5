/*
 * One survey from the source; isComplete decides which tab lists it.
 */
package app.weltera.model

data class WebSurvey(
    val title: String,
    val isComplete: Boolean,
    val url: String
)
