/*
 * Converts an answer-submit error from the local update into a submit error that carries the same
 * reason.
 */
package survey.submit

import io.reactivex.functions.Function

import app.core.feature.engagement.survey.model.RelatedSurveysResult

internal object ErrorResultMapper : Function<RelatedSurveysResult.AnswerSubmitError, SubmitResult.Error> {

    override fun apply(it: RelatedSurveysResult.AnswerSubmitError): SubmitResult.Error {
        return SubmitResult.Error(it.reason)
    }
}
