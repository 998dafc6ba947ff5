package app.survey.repository.remote

import io.reactivex.Flowable

/**
 * Fetches the surveys that changed since a survey version (all of them for a null version).
 */
interface SurveyRemoteDataSource {

    fun fetchSurveys(surveyVersion: String?): Flowable<SyncResult>
}
