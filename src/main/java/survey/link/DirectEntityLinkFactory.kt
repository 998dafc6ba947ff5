package survey.link

import app.survey.store.LinkedObject
import app.survey.repository.SurveyLink
import io.reactivex.Observable

/**
 * A [SurveyLinkFactory] that simply creates a link of type "entity" to the given linked
 * object. It does not do any validation of that linked object
 */
internal class DirectEntityLinkFactory : SurveyLinkFactory {

    override fun createSurveys(surveyType: String, linkedObjectDTO: LinkedObject): Observable<SurveyLink> {
        // Always emits exactly one link for any object type, with no validation, and passes
        // surveyType through unchanged.
        return Observable.just(SurveyLink("entity", surveyType, linkedObjectDTO))
    }

}
