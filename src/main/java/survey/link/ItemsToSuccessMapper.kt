/*
 * Wraps the surveys collected from every success result into one RelatedSurveysSuccess, which
 * DefaultSurveyRouter emits as its single success.
 */
package survey.link

import app.core.feature.engagement.survey.model.RelatedSurveysResult
import com.platform.features.modules.surveys.dto.SurveyDTO
import io.reactivex.functions.Function

internal object ItemsToSuccessMapper
    : Function<List<SurveyDTO>, RelatedSurveysResult.RelatedSurveysSuccess> {

    override fun apply(it: List<SurveyDTO>): RelatedSurveysResult.RelatedSurveysSuccess {
        return RelatedSurveysResult.RelatedSurveysSuccess(it)
    }

}
