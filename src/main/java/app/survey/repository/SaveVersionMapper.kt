/*
 * Runs on each item from the local save. A Success is passed on and the version from the sync
 * result is then stored, while an Error passes through and stores no version.
 */
package app.survey.repository

import app.survey.repository.remote.SyncResult
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class SaveVersionMapper(
    private val repository: SurveyRepositoryImpl,
    private val successResult: SyncResult.SuccessResult
) : Function<SurveyResult, Flowable<out SurveyResult>> {
    override fun apply(surveyResult: SurveyResult): Flowable<out SurveyResult> {
        return when (surveyResult) {
            is SurveyResult.Success -> {
                // startWith emits the Success before the save runs, so a failed save gives Success
                // followed by an Error item rather than an error signal.
                repository.versionPersistence.saveSurveyVersion(successResult.surveyVersion)
                    .toFlowable<SurveyResult>()
                    .startWith(surveyResult)
                    .onErrorReturnItem(SurveyResult.Error(Throwable("Unable to save version")))
            }
            is SurveyResult.Error -> {
                Flowable.just(surveyResult)
            }
        }
    }
}
