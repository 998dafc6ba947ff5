/*
 * Turns an SQLCipher cursor into a lazy Sequence that moves one row per element.
 */
package app.util.cursor

import net.sqlcipher.Cursor

fun Cursor.generateSequence(): Sequence<Cursor> {
    val cursor = this

    return kotlin.sequences.generateSequence {
        // Every element is the same cursor, so values must be read before the next one is taken.
        if (cursor.moveToNext()) cursor else null
    }
}
