/*
 * Keeps only AnswerSubmitError results, so DefaultSurveyRouter passes errors on apart from merged
 * successes.
 */
package survey.link

import app.core.feature.engagement.survey.model.RelatedSurveysResult
import io.reactivex.functions.Predicate

internal object ErrorResultFilter: Predicate<RelatedSurveysResult> {

    override fun test(it: RelatedSurveysResult): Boolean {
        return it is RelatedSurveysResult.AnswerSubmitError
    }

}
