package survey.link

import app.core.feature.engagement.survey.model.LinkedObject
import app.core.feature.engagement.survey.model.SurveyLink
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
