package app.survey.repository

import app.survey.repository.remote.SyncResult
import com.annimon.stream.Optional
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class SurveyVersionMapper(
    private val repository: SurveyRepositoryImpl
) : Function<Optional<String>, Flowable<SyncResult>> {
    override fun apply(version: Optional<String>): Flowable<SyncResult> {
        // The value of orElse(null) is passed as the data version of the remote fetch.
        val surveyVersion = version.orElse(null)
        return repository.remoteDataSource.fetchSurveys(surveyVersion)
    }
}
