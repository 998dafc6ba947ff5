package app.core.feature.engagement.survey.model

import app.survey.repository.SurveyLink
import app.survey.store.LinkedObject
import io.reactivex.Observable

/**
 * Resolves one [SurveyLink] to the surveys it names, each with the answers stored for the linked
 * objects, or to an error result.
 */
interface SurveyUseCase {

    fun execute(surveyLink: SurveyLink, linkedObjects: List<LinkedObject>): Observable<RelatedSurveysResult>
}
