/*
 * True/false answer held as a string, not a boolean, and stored as a StringAnswer.
 */
package app.survey.answer

import app.survey.store.LinkedObject

data class TrueFalseQuestionAnswerDTO(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObject>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: String?
) : AnswerDto<String?>
