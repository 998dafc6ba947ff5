package com.selbero.azimov.util;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.selbero.azimov.model.DatabaseManager;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A loader of the rows of one query: on the event database, or on another database (the user data)
 * that is handed in. A loader without a query delivers no rows.
 */
public class CategoryList extends androidx.loader.content.CursorLoader {

    private final SQLiteDatabase database;
    private final QueryBuilder query;
    private final String table;
    private final String[] columns;
    private final String selection;
    private final String[] selectionArgs;
    private final String orderBy;

    /**
     * Rows of a query on the event database
     */
    public CategoryList(final Context context, final QueryBuilder query) {
        this(context, query, null);
    }

    /**
     * Rows of a query on the given database
     */
    public CategoryList(final Context context, final QueryBuilder query, final SQLiteDatabase database) {
        super(context);
        this.database = database;
        this.query = query;
        this.table = null;
        this.columns = null;
        this.selection = null;
        this.selectionArgs = null;
        this.orderBy = null;
    }

    /**
     * Rows of an SQL query on the given database
     */
    public CategoryList(final Context context, final SQLiteDatabase database, final String sql, final String[] args) {
        this(context, sqlQuery(sql, args), database);
    }

    private static QueryBuilder sqlQuery(final String sql, final String[] args) {
        QueryBuilder query = new QueryBuilder(sql);
        if (args != null) {
            for (String arg : args) {
                query.addArgument(arg);
            }
        }
        return query;
    }

    /**
     * Rows of a table of the given database
     */
    public CategoryList(final Context context, final SQLiteDatabase database, final String table, final String[] columns,
                        final String selection, final String[] selectionArgs, final String orderBy) {
        super(context);
        this.database = database;
        this.query = null;
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.orderBy = orderBy;
    }

    /**
     * A loader that delivers no rows
     */
    public static CategoryList createEmpty(final Context context) {
        return new CategoryList(context, (QueryBuilder) null);
    }

    public static CategoryList createLoader(final Context context) {
        return createEmpty(context);
    }

    public static CategoryList emptyLoader(final Context context) {
        return createEmpty(context);
    }

    public static CategoryList forContext(final Context context) {
        return createEmpty(context);
    }

    private SQLiteDatabase database() {
        if (database != null) {
            return database;
        }
        CursorUtils utils = DatabaseManager.getDatabase();
        return utils == null ? null : utils.getDatabase();
    }

    /**
     * Run the query now, on the calling thread
     *
     * @return the rows; an empty cursor without a query or a database
     */
    public Cursor query() {
        SQLiteDatabase db = database();
        if (db == null || (query == null && table == null)) {
            return new MatrixCursor(new String[]{"_id"});
        }
        if (query != null) {
            return db.rawQuery(query.getSql(), query.getArgs());
        }
        return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor getCursor() {
        return query();
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = query();
        if (cursor != null) {
            // fill the window here, off the main thread
            cursor.getCount();
        }
        return cursor;
    }
}
