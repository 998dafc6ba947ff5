/*
 * Matches RelatedSurveysSuccess results, which lets DefaultSurveyRouter cast them afterwards
 * without a further type check.
 */
package survey.link

import app.core.feature.engagement.survey.model.RelatedSurveysResult
import io.reactivex.functions.Predicate

internal object SuccessResultFilter: Predicate<RelatedSurveysResult> {

    override fun test(it: RelatedSurveysResult): Boolean {
        return it is RelatedSurveysResult.RelatedSurveysSuccess
    }

}
