/*
 * Text answer whose string value is stored as a StringAnswer; a null value converts to null.
 */
package app.survey.answer

import app.survey.store.LinkedObject

data class TextQuestionAnswerDTO(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObject>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: String?
) : AnswerDto<String?>
