package survey.di

import app.core.feature.engagement.survey.model.RelatedSurveysResult
import app.survey.store.LinkedObject
import io.reactivex.Observable
import survey.link.SurveyRouter

/**
 * Loads an object's surveys through the router, which follows the object's direct links, its
 * categories and its event type to the locally stored surveys.
 */
class LocalSurveyDetailsStore(private val router: SurveyRouter) : SurveyDetailsStore {

    override fun load(linkedObject: LinkedObject): Observable<RelatedSurveysResult> =
        router.route(linkedObject)
}
