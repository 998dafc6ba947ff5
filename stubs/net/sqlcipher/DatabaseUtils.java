// Stand-in for SQLCipher's net.sqlcipher.DatabaseUtils, handing on to android.database.DatabaseUtils.
// The SQLCipher stand-in does not encrypt.
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {

    public static long longForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        // Errors come out as android's SQLiteException, unwrapped, not as SQLCipher's.
        return android.database.DatabaseUtils.longForQuery(db.getAndroidDatabase(), query, selectionArgs);
    }

    public static String stringForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        return android.database.DatabaseUtils.stringForQuery(db.getAndroidDatabase(), query, selectionArgs);
    }

    public static long queryNumEntries(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db.getAndroidDatabase(), table);
    }
}
