package survey.link

import app.survey.store.LinkedObject
import net.sqlcipher.Cursor

/**
 * Maps a Cursor containing a Category ID as the first value to a [LinkedObject] of type
 * "entity_category", or to null when that value is null
 */
internal object CursorCategoryMapper: (Cursor) -> LinkedObject? {
    /**
     * Reads only column 0 of the current row. It never moves the cursor.
     */
    override fun invoke(cursor: Cursor): LinkedObject? {
        return cursor.getString(0)?.let {
            LinkedObject("entity_category", it)
        }
    }
}
