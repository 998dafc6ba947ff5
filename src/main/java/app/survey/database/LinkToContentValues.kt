/*
 * Adapts a Link to the ContentValues written into the link table, so it can be passed straight to
 * Sequence.map.
 */
package app.survey.database

import android.content.ContentValues
import app.survey.repository.Link as SurveyAnswerLink

internal object LinkToContentValues : (SurveyAnswerLink) -> ContentValues {
    override fun invoke(link: SurveyAnswerLink): ContentValues {
        return link.toChoiceValues()
    }
}
