package app.survey.answers

import app.survey.store.LinkedObject
import io.reactivex.Flowable

/**
 * Repository used to manage survey answers.
 *
 * Depending on implementation, method calls might trigger calls to both a local and a remote data
 * source.
 */
interface SurveyAnswerRepository {

    /**
     * Save answers for an arbitrary list of linked objects to the local datasource.
     */
    fun saveAnswers(surveyId: String, linkedObjects: List<LinkedObject>): Flowable<AnswerResult>

    /**
     * Fetch answers from a remote datasource given the latest known answer version.
     * If successful, all answers are saved locally and the server version is stored.
     */
    fun fetchAnswers(): Flowable<AnswerResult>

    /**
     * Saves an answer for a survey item.
     */
    fun saveAnswer(
        surveyId: String,
        linkedObjects: List<LinkedObject>,
        answer: Answer<out Any>
    ): Flowable<AnswerResult2>

    /**
     * In SurveyAnswerRepositoryImpl the answers go to the remote source first. Local saves happen
     * only after a remote success, and a remote error is returned without saving anything locally.
     */
    fun saveAllAnswers(surveyAnswers: List<SurveyAnswer>): Flowable<AnswerResult>
}
