/*
 * Runs the local update first and collects its answer-submit errors into one list. When that list
 * is empty, the save chain takes over: it saves answers for the survey and its linked objects,
 * rejects an empty answer list, and re-saves the answers as submitted. The success result carries
 * a DTO rebuilt from the first saved answer.
 */
package survey.submit

import app.survey.answers.AnswerResult
import app.survey.answers.SurveyAnswerRepository

import app.core.feature.engagement.survey.model.RelatedSurveysResult
import survey.UpdateLocalUseCase

import io.reactivex.Observable

import app.survey.store.LinkedObject as StoredLinkedObject

class SurveySubmitter(
    private val updateLocalUseCase: UpdateLocalUseCase,
    internal val answerRepository: SurveyAnswerRepository,
    private val submitDTOTransformer: SubmitDTOTransformer
) : SubmitSurveyUseCase {

    override fun submit(submitSurveyDTO: SubmitDTO): Observable<SubmitResult> {
        // Rebuilds each linked object from its type and id alone.
        val storedObjects = submitSurveyDTO.linkedObjects.map {
            StoredLinkedObject(
                type = it.type,
                id = it.id
            )
        }

        // saveAnswers is called on every submit, but the chain it returns is only subscribed
        // through switchIfEmpty below.
        val submit = answerRepository
            .saveAnswers(
                submitSurveyDTO.surveyId,
                storedObjects
            )
            .toObservable()
            .map(EmptyAnswersGuard)
            .flatMap(SubmitFlatMapper(this, submitSurveyDTO))

        // Answers are only submitted when the local update reports no errors.
        return updateLocalUseCase.update()
            .ofType(RelatedSurveysResult.AnswerSubmitError::class.java).toList()
            .toObservable()
            .flatMap(ResultListMapper)
            .switchIfEmpty(submit)
    }

    /**
     * With answers present, the DTO is rebuilt from the first answer's survey id and submitted
     * flag, keeping the given linked objects. With none, the given DTO is returned. For example, a
     * first answer with surveyId s2 and submitted true gives SubmitDTO(s2, given links, true).
     */
    internal fun resolveSubmitSuccess(
        result: AnswerResult.Success,
        submitDTO: SubmitDTO
    ): SubmitResult.Success {
        val currentAnswer = result.surveyAnswers.firstOrNull()
        val newSubmitSurveyDTO = currentAnswer?.let { answer ->
            submitDTOTransformer.createSubmitDTO(
                surveyId = answer.surveyId,
                linkedObjects = submitDTO.linkedObjects,
                surveyAnswer = answer
            )
        } ?: submitDTO
        return SubmitResult.Success(newSubmitSurveyDTO)
    }

}
