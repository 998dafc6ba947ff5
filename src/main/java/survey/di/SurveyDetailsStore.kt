package survey.di

import app.core.feature.engagement.survey.model.RelatedSurveysResult
import app.survey.store.LinkedObject
import io.reactivex.Observable

/**
 * The surveys related to one object (an event, session or entity), with their stored answers.
 */
interface SurveyDetailsStore {

    fun load(linkedObject: LinkedObject): Observable<RelatedSurveysResult>
}
