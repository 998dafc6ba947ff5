/*
 * Turns Android and SQLCipher cursors into lazy row sequences, and maps booleans to 1 or 0.
 */
package app.util

import android.database.Cursor

import net.sqlcipher.Cursor as SqlCipherCursor

internal fun Cursor.asSequence(): Sequence<Cursor> {
    return generateSequence { if (moveToNext()) this else null }
}

internal fun SqlCipherCursor.asSequence(): Sequence<SqlCipherCursor> {
    return generateSequence { if (moveToNext()) this else null }
}

internal fun Boolean.booleanToInt() = if (this) 1 else 0

/**
 * Only exactly 1 counts as true, so 2 or -1 give false.
 */
internal fun Int.intToBoolean() = this == 1
