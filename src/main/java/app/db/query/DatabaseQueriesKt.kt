/*
 * Runs a built query's SQL with its arguments on an SQLCipher database.
 */
package app.db.query

import com.selbero.azimov.util.QueryBuilder
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

fun SQLiteDatabase.rawQuery2(query: QueryBuilder): Cursor {
    return rawQuery(query.sql, query.args)
}
