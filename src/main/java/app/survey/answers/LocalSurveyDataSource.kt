/*
 * Contract for local answer storage: it saves one survey answer, the answers for a survey's linked
 * objects, or one typed answer. Each method reports its outcome through a Flowable.
 */
package app.survey.answers

import app.survey.store.LinkedObject
import io.reactivex.Flowable

interface LocalSurveyDataSource {
    fun saveSurveyAnswer(surveyAnswer: SurveyAnswer): Flowable<AnswerResult>
    fun saveAnswers(surveyId: String, linkedObjects: List<LinkedObject>): Flowable<AnswerResult>

    fun saveAnswer(
        surveyId: String,
        linkedObjects: List<LinkedObject>,
        answer: Answer<out Any>
    ): Flowable<AnswerResult2>
}
