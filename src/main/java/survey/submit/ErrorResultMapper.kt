package survey.submit

import d.a.e.g_2

import app.core.feature.engagement.survey.model.RelatedSurveysResult

internal object ErrorResultMapper : g_2<RelatedSurveysResult.AnswerSubmitError, SubmitResult.Error> {

    /**
     * Each submit error becomes one SubmitResult.Error carrying the same reason.
     */
    override fun apply(it: RelatedSurveysResult.AnswerSubmitError): SubmitResult.Error {
        return SubmitResult.Error(it.reason)
    }
}
