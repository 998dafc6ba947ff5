/*
 * Maps the current row of the constructor's cursor, not the row argument, to a Survey, passing an
 * empty map.
 */
package app.survey.database

import app.survey.repository.Survey
import net.sqlcipher.Cursor

internal class CursorToSurvey(val cursor: Cursor) : (Cursor) -> Survey {
    override fun invoke(row: Cursor): Survey {
        return cursor.toSurvey(mapOf())
    }
}
