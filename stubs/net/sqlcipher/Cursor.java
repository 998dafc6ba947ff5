// Stand-in for SQLCipher's net.sqlcipher.Cursor: an android.database.Cursor. The SQLCipher
// stand-in hands on to android.database.sqlite and does not encrypt.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
