/*
 * Base class for entities kept in the encrypted user data database. Its static accessors return
 * the writable database from the UserDataDatabase singleton. getStringField reads one column of
 * the row whose _id equals this object's identifier, in the table that getTable names. The nested
 * QueryBuilder gathers a table, columns and a selection, then runs one query that yields a cursor
 * or null.
 */
package com.selbero.azimov.model.userdata;

import android.content.Context;
import android.database.Cursor;

import app.db.query.AppLog;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.CursorUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * DataObject extension that provides access to the user data database.
 */
public abstract class DatabaseModel extends DataObject {

    /**
     * Default constructor
     */
    protected DatabaseModel() {
    }

    /**
     * Constructor fills the id field
     *
     * @param id row id of the entity in its table.
     */
    protected DatabaseModel(long id) {
        super(id);
    }


    /**
     * Each call goes through the singleton, which opens the database with the stored password and,
     * on SQLiteException, deletes and recreates the database before retrying.
     */
    public static SQLiteDatabase getDatabase2() {
        return UserDataDatabase.getInstance().getWritableDb();
    }

    /**
     * Returns the same database as getDatabase2, and the context argument plays no part in it.
     */
    @Deprecated
    public static SQLiteDatabase getDatabaseLegacy(Context context) {
        return UserDataDatabase.getInstance().getWritableDb();
    }

    @Override
    public String getStringField(String field, String tableName) {

        // A fresh CursorUtils is built on each call, so no cursor or helper is kept between reads.
        CursorUtils cu = new CursorUtils(getDatabase2());
        String result;
        try {
            // The row is chosen by binding getIdentifier() to the single placeholder, and the
            // tableName argument is passed along as the final argument.
            result = cu.queryString(getTable(), field, " _id = ?", new String[]{String.valueOf(getIdentifier())}, null, null, null, tableName);
        } catch (SQLiteException e) {
            // a column that this table does not have gives the default
            result = tableName;
        }

        // When the query throws SQLiteException, for instance for a column the table lacks, the
        // caller gets its own tableName argument back.
        return result;
    }

    // no-op
    @Override
    protected void loadData() {
    }

    @Override
    public String getTable() {
        // getStringField queries whatever table name this returns.
        return null;
    }

    /**
     * Convenience query builder
     */
    public static class QueryBuilder {

        private String table;
        private String[] columns;
        private String selection;
        private String[] selectionArgs;
        private String groupBy;
        private String having;
        private String orderBy;
        private String limit;

        /**
         * The table and columns can only be set through this factory, so every builder starts here
         * before where or whereArgs are chained.
         */
        public static QueryBuilder forTable(String table, String[] columns) {

            QueryBuilder builder = new QueryBuilder();
            builder.table = table;
            builder.columns = columns;

            return builder;
        }

        public QueryBuilder where(String where) {
            this.selection = where;
            return this;
        }

        public QueryBuilder whereArgs(String[] args) {
            // Each "?" in the where clause is bound, in order, to one entry of this array.
            this.selectionArgs = args;
            return this;
        }

        /**
         * Runs this query's database query
         *
         * @return populated cursor, or null on failure
         */
        public Cursor query() {

            SQLiteDatabase db = DatabaseModel.getDatabase2();

            if (db != null) {
                try {

                    return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                } catch (SQLiteException e) {

                    // Only the exception message is logged, and control falls through to the null
                    // return.
                    AppLog.d("UserDataBase", e.getMessage());

                }
            }

            // Callers get null when there is no database or when the query failed, and a non-null
            // cursor, which they must close, otherwise.
            return null;
        }


    }


}
