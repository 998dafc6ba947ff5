package survey.submit

import io.reactivex.functions.Function
import d.a.s

import app.core.feature.engagement.survey.model.RelatedSurveysResult

internal object ResultListMapper : Function<List<RelatedSurveysResult.AnswerSubmitError>, s<SubmitResult>> {

    override fun apply(it: List<RelatedSurveysResult.AnswerSubmitError>): s<SubmitResult> {
        // Each list element is passed to ErrorResultMapper to become a SubmitResult.Error.
        return s.b(it).e(ErrorResultMapper)
    }

}
