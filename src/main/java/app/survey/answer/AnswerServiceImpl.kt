/*
 * Submits one answer by converting the DTO, saving it through the repository under its survey id
 * and copied linked objects, and mapping the repository's first emission onto AnswerResult. Any
 * empty path ends in an IllegalArgumentException error that names the DTO class. That covers both
 * a null conversion and a repository stream that completes without an element.
 */
package app.survey.answer

import app.survey.answers.AnswerResult2
import app.survey.answers.SurveyAnswerRepository
import app.survey.store.LinkedObject
import io.reactivex.Maybe

class AnswerServiceImpl(
    private val answerRepository: SurveyAnswerRepository,
    private val answerConverter: AnswerConverter
) : AnswerService {

  override fun submit(answerDTO: AnswerDto<*>): Maybe<AnswerResult> =
      Maybe.just(answerDTO)
          .flatMap {
            answerConverter.convert(answerDTO)?.let { Maybe.just(it) }
                ?: Maybe.empty()
          }
          .flatMap { answer ->
            answerRepository
                .saveAnswer(
                    surveyId = answerDTO.surveyId,
                    linkedObjects =
                        answerDTO.linkedObjects.map {
                          LinkedObject(type = it.type, id = it.id)
                        },
                    answer = answer as app.survey.answers.Answer<out Any>)
                .firstElement()
                .map {
                  // Success returns the submitted DTO, not the stored answer. Error keeps the
                  // repository's reason, which may be null.
                  when (it) {
                    is AnswerResult2.Error -> AnswerResult.Error(it.reason)
                    is AnswerResult2.Success -> AnswerResult.Success(answerDTO)
                  }
                }
          }
          .defaultIfEmpty(errorResult("Invalid answer ${answerDTO::class}"))

  private fun errorResult(message: String) : AnswerResult.Error = AnswerResult.Error(IllegalArgumentException(message))
}
