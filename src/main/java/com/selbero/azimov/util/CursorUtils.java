/*
 * Wraps one SQLCipher SQLiteDatabase handle, either opened from a file with the stored key or
 * handed in already open. Most methods pass straight to that handle. The single-value readers
 * query with a limit of one row, read column 0, close the cursor in a finally block and return the
 * default when there is no row or the value is NULL. A unit of work runs in this order: open()
 * starts a transaction, then commit() keeps it, or close() ends it without marking success. The
 * table and column checks return false when their query throws.
 */
package com.selbero.azimov.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.model.DatabaseManager;

import java.io.File;
import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * A connection to an SQLite database (the event database, the attendee database attached to it,
 * or a copy being checked): opening, queries that read one value, transactions, and checks of the
 * tables and columns that a database holds.
 */
public class CursorUtils {

    /** Password of an encrypted database; empty for a plain one. */
    private final String key;
    /**
     * Null until open(File) or the handle constructor sets it; the query, statement and
     * transaction methods dereference it without a check.
     */
    private SQLiteDatabase database;
    /** Whether a unit of work that open() started waits for close(). */
    private boolean unitOpen;

    public CursorUtils() {
        this("");
    }

    public CursorUtils(final String key) {
        // A null key is stored as empty, so openDatabase never receives null.
        this.key = key == null ? "" : key;
    }

    /**
     * Wraps a handle that is already open; a later open(File) would close it first.
     */
    public CursorUtils(final SQLiteDatabase database) {
        this("");
        this.database = database;
    }

    // ---- opening

    /**
     * Open the database file for reading and writing
     *
     * @param file the database file
     */
    public void open(final File file) {
        // close() runs first so that a previous handle is closed before the field is replaced;
        // while a unit of work is open, it only ends that unit.
        close();
        // OPEN_READWRITE without a create flag, so the file must already exist.
        database = SQLiteDatabase.openDatabase(file.getPath(), key, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * End the unit of work that open() started, or else close the database file
     */
    public void close() {
        // With a unit open, the transaction ends without setTransactionSuccessful, which rolls the
        // work back, and the file stays open; the flag is cleared so that the next close() closes
        // the file.
        if (unitOpen) {
            unitOpen = false;
            if (database.inTransaction()) database.endTransaction();
            return;
        }
        // A null or already closed handle is skipped, so repeated calls do nothing more.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * This and the two getters below return the same handle, which may be null.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return database;
    }

    public SQLiteDatabase getSqliteDatabase() {
        return database;
    }

    // ---- statements and transactions

    public void execSQL(final String sql) {
        database.execSQL(sql);
    }

    public void execSql(final String sql) {
        execSQL(sql);
    }

    public SQLiteStatement compileStatement(final String sql) {
        return database.compileStatement(sql);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    /**
     * Start a unit of work that commit() ends
     */
    public void open() {
        // Starts a transaction on the current handle rather than opening a file; the flag tells
        // close() to end this transaction instead of closing the database.
        beginTransaction();
        unitOpen = true;
    }

    /**
     * Keep the work done since open()
     */
    public void commit() {
        // Marks the transaction successful before ending it, so the work since open() is written.
        setTransactionSuccessful();
        endTransaction();
    }

    // ---- queries

    public Cursor rawQuery(final String sql) {
        // The cast selects the String[] overload; a bare null would be ambiguous with the
        // QueryBuilder overload.
        return rawQuery(sql, (String[]) null);
    }

    public Cursor rawQuery(final String sql, final String[] args) {
        return database.rawQuery(sql, args);
    }

    public Cursor query(final QueryBuilder query) {
        return rawQuery(query.getSql(), query.getArgs());
    }

    public Cursor rawQuery(final QueryBuilder query) {
        return query(query);
    }

    public Cursor query(final String table, final String[] columns, final String selection, final String[] args,
                        final String groupBy, final String having, final String orderBy) {
        return database.query(table, columns, selection, args, groupBy, having, orderBy);
    }

    private Cursor queryColumn(final String table, final String column, final String selection, final String[] args,
                               final String groupBy, final String having, final String orderBy) {
        // The last argument is the LIMIT, so at most one row is read.
        return database.query(table, new String[]{column}, selection, args, groupBy, having, orderBy, "1");
    }

    /**
     * Example: with no matching row or a NULL value this returns def; otherwise it returns the
     * first row's value as text, whatever the column's type.
     */
    public String getString(final String table, final String column, final String selection, final String[] args,
                            final String groupBy, final String having, final String orderBy, final String def) {
        Cursor c = null;
        try {
            c = queryColumn(table, column, selection, args, groupBy, having, orderBy);
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : def;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    public String queryString(final String table, final String column, final String selection, final String[] args,
                              final String groupBy, final String having, final String orderBy, final String def) {
        return getString(table, column, selection, args, groupBy, having, orderBy, def);
    }

    /**
     * Boxed, so null can serve as the default and be told apart from a stored 0.
     */
    public Integer getInteger(final String table, final String column, final String selection, final String[] args,
                              final String groupBy, final String having, final String orderBy, final Integer def) {
        Cursor c = null;
        try {
            c = queryColumn(table, column, selection, args, groupBy, having, orderBy);
            return c.moveToFirst() && !c.isNull(0) ? Integer.valueOf(c.getInt(0)) : def;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    /**
     * The default is a primitive, so callers never get null from this reader.
     */
    public long getLong(final String table, final String column, final String selection, final String[] args,
                        final String groupBy, final String having, final String orderBy, final long def) {
        Cursor c = null;
        try {
            c = queryColumn(table, column, selection, args, groupBy, having, orderBy);
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : def;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    public byte[] getBlob(final String table, final String column, final String selection, final String[] args,
                          final String groupBy, final String having, final String orderBy) {
        Cursor c = null;
        try {
            c = queryColumn(table, column, selection, args, groupBy, having, orderBy);
            // No default is taken: a missing row and a NULL value both give null.
            return c.moveToFirst() && !c.isNull(0) ? c.getBlob(0) : null;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    /**
     * The first value of a column: an Integer where the default is an Integer, a String where it
     * is a String or null
     */
    @SuppressWarnings("unchecked")
    public <T> T queryValue(final String table, final String column, final String selection, final String[] args,
                            final String groupBy, final String having, final String orderBy, final T def) {
        Cursor c = null;
        try {
            c = queryColumn(table, column, selection, args, groupBy, having, orderBy);
            if (!c.moveToFirst() || c.isNull(0)) {
                return def;
            }
            // The runtime type of the default picks the reader: an Integer default reads getInt, a
            // Long getLong, a Double getDouble, and anything else, a null default included, reads
            // text. Example: def Integer 0 with a stored 42 gives Integer 42, while def null gives
            // the text "42".
            if (def instanceof Integer) {
                return (T) Integer.valueOf(c.getInt(0));
            }
            if (def instanceof Long) {
                return (T) Long.valueOf(c.getLong(0));
            }
            if (def instanceof Double) {
                return (T) Double.valueOf(c.getDouble(0));
            }
            return (T) c.getString(0);
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    /**
     * The first column of the first row of a query, or null
     */
    public String queryString(final String sql) {
        Cursor c = null;
        try {
            c = rawQuery(sql);
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    public String queryForString(final String sql) {
        return queryString(sql);
    }

    /**
     * Null, not zero, when there is no row or the value is NULL.
     */
    public Double queryForDouble(final String sql) {
        Cursor c = null;
        try {
            c = rawQuery(sql);
            return c.moveToFirst() && !c.isNull(0) ? Double.valueOf(c.getDouble(0)) : null;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    /**
     * Like queryString(sql), but the SQL and its bound arguments come from the builder.
     */
    public String getFirstString(final QueryBuilder query) {
        Cursor c = null;
        try {
            c = query(query);
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    // ---- tables and columns

    private boolean hasColumnIn(final String table, final String column) {
        Cursor c = null;
        try {
            c = rawQuery("PRAGMA table_info(" + table + ")");
            int name = c.getColumnIndex("name");
            while (c.moveToNext()) {
                // Compared without case, since SQLite column names are not case-sensitive.
                if (column.equalsIgnoreCase(c.getString(name))) {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            return false;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    private boolean hasTableIn(final String table) {
        // A "schema.table" name is split at the first dot so that the attached database's own
        // sqlite_master is searched. Example: "aux.Person" searches aux.sqlite_master for Person,
        // while a plain "Person" searches main.
        String schema = "main";
        String name = table;
        int dot = table.indexOf('.');
        if (dot > 0) {
            schema = table.substring(0, dot);
            name = table.substring(dot + 1);
        }
        Cursor c = null;
        try {
            // Views count as tables here; only the name is bound, and the schema is concatenated
            // into the SQL.
            c = rawQuery("SELECT count(*) FROM " + schema + ".sqlite_master WHERE type IN ('table','view') AND name = ?",
                         new String[]{name});
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    public static boolean hasColumn(final CursorUtils utils, final String table, final String column) {
        // False, with no query at all, when the wrapper or its handle is null.
        return utils != null && utils.getDatabase() != null && utils.hasColumnIn(table, column);
    }

    /**
     * Whether the event database has the column
     */
    public static boolean hasColumn(final String table, final String column) {
        // DatabaseManager.getDatabase() supplies the event database's wrapper, which may be null.
        return hasColumn(DatabaseManager.getDatabase(), table, column);
    }

    public static boolean columnExists(final String table, final String column) {
        return hasColumn(table, column);
    }

    public static boolean tableExists(final CursorUtils utils, final String table) {
        return utils != null && utils.getDatabase() != null && utils.hasTableIn(table);
    }

    public static boolean hasTable(final CursorUtils utils, final String table) {
        return tableExists(utils, table);
    }

    /**
     * Whether a database is attached under the name (and, when path is given, from that file)
     */
    public static boolean isAttached(final CursorUtils utils, final String name, final String path) {
        if (utils == null || utils.getDatabase() == null) {
            return false;
        }
        Cursor c = null;
        try {
            c = utils.rawQuery("PRAGMA database_list");
            while (c.moveToNext()) {
                // Example: the name "aux" with a null path matches a database attached as aux from
                // any file.
                if (TextUtils.equals(name, c.getString(1))
                    && (path == null || TextUtils.equals(new File(path).getAbsolutePath(), c.getString(2)))) {
                    return true;
                }
            }
            return false;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
    }

    /**
     * A select item for a column of the event database that older databases may lack: the column
     * where the table has it, else the default value
     */
    public static String columnSelect(final String table, final String column, final String def, final String alias) {
        return (hasColumn(table, column) ? column : def) + " AS " + alias;
    }

    public static String columnOrDefault(final String table, final String column, final String def, final String alias) {
        return columnSelect(table, column, def, alias);
    }

    // ---- values of a cursor row

    public static String getString(final Cursor cursor, final int index, final String def) {
        // A negative index, as getColumnIndex returns for an absent column, gives the default
        // instead of an exception.
        return index < 0 || cursor.isNull(index) ? def : cursor.getString(index);
    }

    public static String getStringColumn(final Cursor cursor, final int index, final String def) {
        return getString(cursor, index, def);
    }

    public static int getInt(final Cursor cursor, final int index) {
        // A NULL value and an absent column both read as 0, so callers cannot tell them apart from
        // a stored 0.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    public static double getDouble(final Cursor cursor, final int index) {
        return index < 0 || cursor.isNull(index) ? 0d : cursor.getDouble(index);
    }

    /**
     * A date column: a time stamp in text, or seconds since 1970
     */
    public static Date getDate(final Cursor cursor, final int index) {
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        String value = cursor.getString(index);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Example: "60" is read as seconds, giving new Date(60000), one minute after 1970; any
        // text that is not all digits, such as a formatted time, goes to DateUtils2.parseDate.
        if (TextUtils.isDigitsOnly(value)) {
            return new Date(Long.parseLong(value) * 1000L);
        }
        return DateUtils2.parseDate(value);
    }
}
