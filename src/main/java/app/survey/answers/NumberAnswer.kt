/*
 * An answer whose value is a single integer for one survey item.
 */
package app.survey.answers

data class NumberAnswer(
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: Int
) : Answer<Int>
