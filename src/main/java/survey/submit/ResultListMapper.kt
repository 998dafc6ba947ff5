package survey.submit

import d.a.e.g_2
import d.a.s

import app.core.feature.engagement.survey.model.RelatedSurveysResult

internal object ResultListMapper : g_2<List<RelatedSurveysResult.AnswerSubmitError>, s<SubmitResult>> {

    override fun apply(it: List<RelatedSurveysResult.AnswerSubmitError>): s<SubmitResult> {
        // Each list element is passed to ErrorResultMapper to become a SubmitResult.Error.
        return s.b(it).e(ErrorResultMapper)
    }

}
