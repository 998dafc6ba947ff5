/*
 * Turns an ErrorResult into a one-item stream of SurveyResult.Error with the same reason, reaching
 * the repository through the transformer's repository field.
 */
package app.survey.repository

import app.survey.repository.remote.SyncResult
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class ErrorResultMapper(
    private val repository: SurveyResultTransformer
) : Function<SyncResult.ErrorResult, Flowable<SurveyResult>> {
    override fun apply(it: SyncResult.ErrorResult): Flowable<SurveyResult> {
        return repository.repository.errorResultFlowable(it)
    }
}
