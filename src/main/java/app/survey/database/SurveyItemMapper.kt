/*
 * Turns an element and its index in a survey's element list into a SurveyItem tied to that
 * survey's id, using the store's transformer.
 */
package app.survey.database

import app.survey.repository.Survey
import app.survey.repository.SurveyElement
import app.survey.repository.SurveyItem

internal class SurveyItemMapper(val store: SurveyLocalStore, val survey: Survey) : (Int, SurveyElement) -> SurveyItem {
    override fun invoke(index: Int, surveyItem: SurveyElement): SurveyItem =
            store.surveyItemTransformer.toSurveyItem(index, survey.id, surveyItem)
}
