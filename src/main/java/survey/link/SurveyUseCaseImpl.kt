/*
 * Turns a survey link into a stream of RelatedSurveysResult. execute asks the survey store for the
 * link's surveys, loadSurvey reads the stored answers of each survey for the linked objects, and
 * toSurveyDTO merges a survey with its answers into a SurveyDTO carrying the submitted flag.
 * concatMap keeps the surveys in store order, one survey's result after another. Only multi-select
 * questions become items.
 */
package survey.link

import app.core.feature.engagement.survey.model.RelatedSurveysResult
import app.core.feature.engagement.survey.model.SurveyUseCase
import app.survey.answer.MultiSelectQuestionAnswerDTO
import app.survey.answers.AnswerResult
import app.survey.answers.SurveyAnswer
import app.survey.answers.SurveyAnswerRepository
import app.survey.repository.MultiSelectQuestionItem
import app.survey.repository.Survey
import app.survey.repository.SurveyLink
import app.survey.repository.SurveyRepository
import app.survey.repository.SurveyResult
import app.survey.store.LinkedObject
import com.platform.features.modules.surveys.dto.MultipleChoiceSurveyItemDTO
import com.platform.features.modules.surveys.dto.SurveyDTO
import com.platform.features.modules.surveys.dto.SurveyItemDTO
import com.platform.features.modules.surveys.dto.SurveyOptionDTO
import io.reactivex.Flowable
import io.reactivex.Observable
import survey.submit.SubmitDTO

/**
 * Loads the surveys of a link from the survey store and fills each with the answers stored for
 * the linked objects. A store error, or an answer error, becomes an AnswerSubmitError result.
 */
class SurveyUseCaseImpl(
        private val surveyRepository: SurveyRepository,
        private val answerRepository: SurveyAnswerRepository
) : SurveyUseCase {

    /**
     * A store error is emitted as a value, not as a stream error, so later store results still
     * come through. A Success with three surveys gives three RelatedSurveysSuccess values, each
     * wrapping a one-element list.
     */
    override fun execute(surveyLink: SurveyLink, linkedObjects: List<LinkedObject>): Observable<RelatedSurveysResult> {
        return surveyRepository.getSurveyResult(surveyLink)
                .concatMap { result ->
                    when (result) {
                        is SurveyResult.Success -> Flowable.fromIterable(result.surveys)
                                .concatMap { survey -> loadSurvey(survey, linkedObjects) }
                        is SurveyResult.Error -> Flowable.just<RelatedSurveysResult>(
                                RelatedSurveysResult.AnswerSubmitError(result.reason))
                    }
                }
                .toObservable()
    }

    /**
     * Only the first stored answer set is used. If the answer stream completes without emitting,
     * this survey gives no result at all.
     */
    private fun loadSurvey(survey: Survey, linkedObjects: List<LinkedObject>): Flowable<RelatedSurveysResult> {
        // take(1) completes after the first emission whether or not the store's stream ends.
        // Otherwise execute's concatMap would wait on this survey and hold back the ones after it.
        return answerRepository.saveAnswers(survey.id, linkedObjects)
                .take(1)
                .map { result ->
                    when (result) {
                        is AnswerResult.Success -> RelatedSurveysResult.RelatedSurveysSuccess(
                                listOf(toSurveyDTO(survey, linkedObjects, result.surveyAnswers.firstOrNull())))
                        is AnswerResult.Error -> RelatedSurveysResult.AnswerSubmitError(result.reason)
                    }
                }
    }

    private fun toSurveyDTO(survey: Survey, linkedObjects: List<LinkedObject>, stored: SurveyAnswer?): SurveyDTO {
        // mapNotNull drops every element that is not a MultiSelectQuestionItem. A survey with only
        // other kinds of question still yields a SurveyDTO, with an empty item list.
        val items: List<SurveyItemDTO> = survey.elements.mapNotNull { element ->
            when (element) {
                is MultiSelectQuestionItem -> {
                    // The stored answer is matched by surveyItemId. With no stored set or no
                    // match, answerId and value stay null.
                    val answer = stored?.answers?.firstOrNull { it.surveyItemId == element.id }
                    // value keeps only a list, each entry turned to its string, so a stored value
                    // of another type gives null. Options are taken from what
                    // element.isSubmitted() returns, by id and title.
                    MultipleChoiceSurveyItemDTO(
                            id = element.id,
                            title = element.title,
                            answer = MultiSelectQuestionAnswerDTO(
                                    surveyId = survey.id,
                                    linkedObjects = linkedObjects,
                                    surveyItemId = element.id,
                                    answerId = answer?.answerId,
                                    value = (answer?.value as? List<*>)?.map { it.toString() }
                            ),
                            options = element.isSubmitted().map { SurveyOptionDTO(it.id, it.title) }
                    )
                }
                else -> null
            }
        }
        // submitted falls back to false when no answer set is stored, so a survey never answered
        // shows as not submitted.
        return SurveyDTO(survey.id, survey.title, items, SubmitDTO(survey.id, linkedObjects, stored?.submitted ?: false))
    }
}
