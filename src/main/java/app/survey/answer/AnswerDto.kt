package app.survey.answer

import app.survey.store.LinkedObject

/**
 * Represents a survey answer together with the survey, survey item and linked objects it belongs to.
 */
interface AnswerDto<T> {
  val surveyId: String
  val linkedObjects: List<LinkedObject>
  val surveyItemId: String
  /**
   * A null answerId is passed through unchanged as the converted answer's id.
   */
  val answerId: String?
  val value: T?
}
