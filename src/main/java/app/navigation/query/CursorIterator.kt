package app.navigation.query

import net.sqlcipher.Cursor

/**
 * next() returns the same cursor moved to the next row, so read it before calling again.
 */
class CursorIterator(private val cursor: Cursor) {

    // Moves to the next row; null once the cursor is exhausted
    operator fun next(): Cursor? =
        if (cursor.moveToNext()) {
            cursor
        } else {
            null
        }

}
