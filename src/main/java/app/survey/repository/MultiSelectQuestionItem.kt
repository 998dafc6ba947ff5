/*
 * Survey element with an id and a title; getAnswers returns the active flag, getLinkedObjects the
 * external id and isSubmitted the option list.
 */
package app.survey.repository

data class MultiSelectQuestionItem(
    override val id: String,
    override val title: String,
    private val externalId: String?,
    private val active: Boolean,
    private val options: List<Option>
) : SurveyElement {
    fun getAnswers(): Boolean = active

    fun getLinkedObjects(): String? = externalId

    fun isSubmitted(): List<Option> = options
}
