package app.survey.repository

import app.survey.repository.remote.SyncResult
import c.a.a.d_2
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class SurveyVersionMapper(
    private val repository: SurveyRepositoryImpl
) : Function<d_2<String>, Flowable<SyncResult>> {
    override fun apply(version: d_2<String>): Flowable<SyncResult> {
        // The value of c(null) is passed as the data version of the remote fetch.
        val surveyVersion = version.c(null)
        return repository.remoteDataSource.fetchSurveys(surveyVersion)
    }
}
