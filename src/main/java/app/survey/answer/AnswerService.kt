/*
 * Contract for submitting one answer, with the result emitted asynchronously as a Maybe.
 */
package app.survey.answer

import io.reactivex.Maybe

interface AnswerService {
  fun submit(answerDTO: AnswerDto<*>): Maybe<AnswerResult>
}
