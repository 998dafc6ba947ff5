/*
 * Maps the current row of the constructor's cursor, not the row argument, to a SurveyItem.
 */
package app.survey.database

import app.survey.repository.SurveyItem
import net.sqlcipher.Cursor

internal class CursorToSurveyItem(val cursor: Cursor) : (Cursor) -> SurveyItem {
    override fun invoke(row: Cursor): SurveyItem {
        return cursor.toSurveyItem()
    }
}
