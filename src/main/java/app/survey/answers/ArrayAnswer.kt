/*
 * An answer whose value is a list of strings for one survey item.
 */
package app.survey.answers

data class ArrayAnswer(
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: List<String>
) : Answer<List<String>>
