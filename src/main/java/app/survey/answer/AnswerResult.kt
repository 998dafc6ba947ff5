/*
 * Outcome of submitting an answer: the accepted DTO, or a possibly null error.
 */
package app.survey.answer

sealed class AnswerResult {
  data class Success(val answer: AnswerDto<*>) : AnswerResult()
  data class Error(val reason: Throwable?) : AnswerResult()
}
