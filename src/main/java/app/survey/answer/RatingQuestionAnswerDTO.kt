/*
 * Rating answer with an integer value, stored as a NumberAnswer; a null value converts to null.
 */
package app.survey.answer

import app.survey.store.LinkedObject

data class RatingQuestionAnswerDTO(
    override val surveyId: String,
    override val linkedObjects: List<LinkedObject>,
    override val surveyItemId: String,
    override val answerId: String?,
    override val value: Int?
) : AnswerDto<Int?>
