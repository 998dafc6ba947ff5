// Stand-in for SQLCipher's net.sqlcipher.SQLException. The SQLCipher stand-in hands on to
// android.database.sqlite and does not encrypt.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {

    public SQLException() {
        super();
    }

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
