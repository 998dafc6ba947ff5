package app.survey.repository

import io.reactivex.Flowable

/**
 * Surveys from the local store, kept in step with the server by syncSurveys.
 */
interface SurveyRepository {

    fun getSurveyResult(surveyLink: SurveyLink): Flowable<SurveyResult>

    fun syncSurveys(): Flowable<SurveyResult>
}
