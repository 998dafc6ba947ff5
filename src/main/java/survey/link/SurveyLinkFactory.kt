package survey.link

import app.survey.store.LinkedObject
import app.survey.repository.SurveyLink
import io.reactivex.Observable

/**
 * Generates [SurveyLink]s for a given [surveyType], and a [LinkedObject]. This can perform
 * database operations (so isn't guaranteed to happen on any specific thread)
 */
interface SurveyLinkFactory {
    /**
     * The stream may emit no links. The router flattens the links of every factory together.
     */
    fun createSurveys(surveyType: String, linkedObjectDTO: LinkedObject): Observable<SurveyLink>
}
