package survey.link

import app.survey.store.LinkedObject
import app.core.feature.engagement.survey.model.RelatedSurveysResult
import io.reactivex.Observable

/**
 * The default router throws IllegalArgumentException at call time for types other than entity,
 * event or session.
 */
interface SurveyRouter {

    /**
     * Routes a [LinkedObject] to its related surveys
     *
     * @param linkedObjectDTO an object to route to a survey
     * @return an Observable emitting one success holding the surveys of all links, merged
     * with every error result of loading the related surveys
     */
    fun route(linkedObjectDTO: LinkedObject): Observable<RelatedSurveysResult>

}
