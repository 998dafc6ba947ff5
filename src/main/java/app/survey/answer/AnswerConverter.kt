/*
 * Maps each answer DTO subtype to a storable answer. Text, single-select and true/false values
 * become StringAnswer, multi-select lists become ArrayAnswer, and ratings become NumberAnswer,
 * each copying the survey item id and answer id.
 */
package app.survey.answer

import app.survey.answers.Answer
import app.survey.answers.ArrayAnswer
import app.survey.answers.NumberAnswer
import app.survey.answers.StringAnswer

class AnswerConverter {
  /**
   * Returns null when the DTO's value is null or its class matches no branch. AnswerServiceImpl
   * turns that null into an empty stream and then into an invalid-answer error.
   */
  fun convert(answerDTO: AnswerDto<*>): Answer<*>? =
      when (answerDTO) {
        is TextQuestionAnswerDTO ->
            answerDTO.value?.let {
              StringAnswer(
                  surveyItemId = answerDTO.surveyItemId, answerId = answerDTO.answerId, value = it)
            }
        is SingleSelectQuestionAnswerDTO ->
            answerDTO.value?.let {
              StringAnswer(
                  surveyItemId = answerDTO.surveyItemId, answerId = answerDTO.answerId, value = it)
            }
        is MultiSelectQuestionAnswerDTO ->
            answerDTO.value?.let {
              ArrayAnswer(
                  surveyItemId = answerDTO.surveyItemId, answerId = answerDTO.answerId, value = it)
            }
        is RatingQuestionAnswerDTO ->
            answerDTO.value?.let {
              NumberAnswer(
                  surveyItemId = answerDTO.surveyItemId, answerId = answerDTO.answerId, value = it)
            }
        is TrueFalseQuestionAnswerDTO ->
            answerDTO.value?.let {
              StringAnswer(
                  surveyItemId = answerDTO.surveyItemId, answerId = answerDTO.answerId, value = it)
            }
        else -> null
      }
}
