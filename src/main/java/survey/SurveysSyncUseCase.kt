package survey

import app.core.feature.engagement.survey.model.RelatedSurveysResult
import app.survey.answers.AnswerResult
import app.survey.answers.SurveyAnswerRepository
import app.survey.repository.SurveyRepository
import app.survey.repository.SurveyResult
import io.reactivex.Flowable

/**
 * Syncs the surveys first and the answers after them, each against its stored version, and
 * reports the failures of either step.
 */
class SurveysSyncUseCase(
    private val surveyRepository: SurveyRepository,
    private val answerRepository: SurveyAnswerRepository
) : UpdateLocalUseCase {

    override fun update(): Flowable<RelatedSurveysResult> {
        val surveyErrors = surveyRepository.syncSurveys()
            .ofType(SurveyResult.Error::class.java)
            .map<RelatedSurveysResult> { RelatedSurveysResult.AnswerSubmitError(it.reason) }
        val answerErrors = answerRepository.fetchAnswers()
            .ofType(AnswerResult.Error::class.java)
            .map<RelatedSurveysResult> { RelatedSurveysResult.AnswerSubmitError(it.reason) }
        return Flowable.concat(surveyErrors, answerErrors)
    }
}
