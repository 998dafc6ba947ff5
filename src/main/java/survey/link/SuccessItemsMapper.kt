/*
 * Flattens one RelatedSurveysSuccess into an Observable of its surveys, so items from many
 * successes can be gathered into one list.
 */
package survey.link

import app.core.feature.engagement.survey.model.RelatedSurveysResult
import com.platform.features.modules.surveys.dto.SurveyDTO
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SuccessItemsMapper
    : Function<RelatedSurveysResult.RelatedSurveysSuccess, Observable<SurveyDTO>> {

    override fun apply(it: RelatedSurveysResult.RelatedSurveysSuccess): Observable<SurveyDTO> {
        return Observable.fromIterable(it.items)
    }

}
