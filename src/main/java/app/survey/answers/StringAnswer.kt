/*
 * Free-text answer to one survey item, with an optional answer id.
 */
package app.survey.answers

data class StringAnswer(override val surveyItemId: String,
                        override val answerId: String?,
                        override val value: String) : Answer<String>
