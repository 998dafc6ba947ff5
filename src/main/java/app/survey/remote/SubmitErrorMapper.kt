/*
 * Turns any error on the submit stream into an Error result through
 * SurveyAnswersRemote.toErrorResult.
 */
package app.survey.remote

import io.reactivex.functions.Function

internal class SubmitErrorMapper(private val repository: SurveyAnswersRemote) : Function<Throwable, SurveyAnswersResult> {
    override fun apply(it: Throwable): SurveyAnswersResult {
        return repository.toErrorResult(it)
    }
}
