/*
 * Hands a SuccessResult to SurveyRepositoryImpl.saveSurveyResult, which saves its links and
 * surveys locally and then stores its version.
 */
package app.survey.repository

import app.survey.repository.remote.SyncResult
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class SuccessResultMapper(
    private val repository: SurveyResultTransformer
) : Function<SyncResult.SuccessResult, Flowable<SurveyResult>> {
    override fun apply(it: SyncResult.SuccessResult): Flowable<SurveyResult> {
        return repository.repository.saveSurveyResult(it)
    }
}
