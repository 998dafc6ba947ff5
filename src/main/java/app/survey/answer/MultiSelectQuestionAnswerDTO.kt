/*
 * Multi-select answer whose value is a string list, stored as an ArrayAnswer; a null list converts
 * to null.
 */
package app.survey.answer

import app.survey.store.LinkedObject

data class MultiSelectQuestionAnswerDTO(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObject>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: List<String>?
) : AnswerDto<List<String>?>
