/*
 * Adapts a SurveyItem to the ContentValues stored in the survey item table, for use with
 * Sequence.map.
 */
package app.survey.database

import android.content.ContentValues
import app.survey.repository.SurveyItem

internal object SurveyItemToValues : (SurveyItem) -> ContentValues {

    override fun invoke(rawSurveyItem: SurveyItem): ContentValues {
        return rawSurveyItem.toSurveyItemValues()
    }
}
