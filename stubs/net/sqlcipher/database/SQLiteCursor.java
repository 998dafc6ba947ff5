// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteCursor: wraps the cursor of
// android.database.sqlite. The SQLCipher stand-in does not encrypt.
package net.sqlcipher.database;

import android.database.CursorWrapper;

public class SQLiteCursor extends CursorWrapper implements net.sqlcipher.Cursor {

    public SQLiteCursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
