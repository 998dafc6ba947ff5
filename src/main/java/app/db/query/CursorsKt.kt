package app.db.query

import net.sqlcipher.Cursor

/**
 * Closes a Cursor safely.
 */
fun Cursor?.closeQuietly() {
    // Null or already-closed cursors are skipped, so calling this repeatedly is harmless.
    if (this != null && !this.isClosed) {
        close()
    }
}
