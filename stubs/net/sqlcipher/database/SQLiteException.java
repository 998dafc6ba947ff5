// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException. The SQLCipher stand-in hands on
// to android.database.sqlite and does not encrypt.
package net.sqlcipher.database;

public class SQLiteException extends net.sqlcipher.SQLException {

    public SQLiteException() {
        super();
    }

    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
