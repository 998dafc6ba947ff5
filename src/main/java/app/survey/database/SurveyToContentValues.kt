/*
 * Adapts a Survey to the ContentValues written into the survey table, for use with Sequence.map.
 */
package app.survey.database

import android.content.ContentValues
import app.survey.repository.Survey

internal object SurveyToContentValues : (Survey) -> ContentValues {
    override fun invoke(survey: Survey): ContentValues {
        return survey.toSurveyValues()
    }
}
