/*
 * Reads string values from a key/value table and serves them from a memory cache. The constructor
 * fills the cache, getValue looks keys up with staging and platform suffixes, and getBlob queries
 * the table directly for binary values. The cache map is static, so every instance shares it and
 * rebuildCache on any instance replaces all entries.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.Logger;

import java.util.HashMap;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class KeyValueTable
{
    private SQLiteDatabase db;

    private String valueColumn;

    private String keyColumn;

    private String fallbackColumn;

    private String table;

    /**
     * Keys are trimmed and lower-cased with Locale.US, and blob values are reduced to a boolean
     * string.
     */
    private static HashMap<String, String> cache = new HashMap<String, String>();

    @SuppressWarnings("serial")
    public static class KeyValueException extends Exception
    {
        KeyValueException()
        {
            super();
        }

        KeyValueException(Throwable throwable)
        {
            super(throwable);
        }

        KeyValueException(String string)
        {
            super(string);
        }
    }

    public KeyValueTable(SQLiteDatabase sqLiteDatabase, String table, String keyColumn, String valueColumn, String fallbackColumn)
    {
        this.db = sqLiteDatabase;
        this.table = table;
        this.keyColumn = keyColumn;
        this.valueColumn = valueColumn;
        this.fallbackColumn = fallbackColumn;
        rebuildCache();
    }

    /**
     * False when no database was given or it has been closed.
     */
    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    public void rebuildCache()
    {
        // With no open database the current cache is kept unchanged.
        if(db == null || !db.isOpen()) {
            return;
        }

        final CursorUtils databaseCursorUtils = DatabaseManager.getDatabase();

        // The table check goes through DatabaseManager.getDatabase(), while the rows below are
        // read from this instance's db.
        final boolean tableExists = CursorUtils.tableExists(databaseCursorUtils, table);

        // A missing table returns before the cache is cleared, so earlier entries stay in place.
        if(!tableExists) {
            return;
        }

        // rebuild the memory cache
        cache.clear();
        Cursor c = null;
        try
        {
            c = db.query(table, new String[]
            { keyColumn, valueColumn, fallbackColumn }, null, null, null, null, null);
            while (c.moveToNext())
            {
                try
                {
                    String key = c.getString(0);
                    // Rows with a null or empty key are skipped.
                    if (AppUtil.isNotEmpty(key))
                    {
                        key = key.trim().toLowerCase(Locale.US);

                        // For blob values only a boolean string is cached; the bytes themselves
                        // are read through getBlob.
                        if( c.getType(1) == Cursor.FIELD_TYPE_BLOB )
                        {
                            String value = String.valueOf( !c.isNull(1) );

                            cache.put(key, value);

                        }else
                        {
                            String value = c.getString(1);

                            // A null or empty value falls back to the third column, which may
                            // itself be null and is cached as such.
                            if (value == null || value.length() == 0)
                                value = c.getString(2);

                            cache.put(key, value);
                        }
                    }
                } catch (Exception e)
                {
                    // A failure on one row is logged and the remaining rows are still read.
                    Logger.logError("KeyValueDbTable", "rebuildMemoryCache()", e);
                }

            }
        } finally
        {
            // Runs even when the query throws, so the cursor is closed on every path.
            CursorUtils2.closeQuietly(c);
        }
    }

    @SuppressWarnings("unused")
    public byte[] getBlob(String key) throws KeyValueException
    {
        // A closed or missing database gives an empty array instead of an exception.
        if(db == null || !db.isOpen()) {
            return new byte[0];
        }

        Cursor cur = null;

        try
        {
            // The raw key is matched with LIKE, so ASCII case is ignored and % or _ in the key act
            // as wildcards; at most one row is read.
            cur = db.query(table, new String[]{valueColumn, fallbackColumn}, keyColumn + " LIKE ?", new String[]{key}, null, null, null, "1");

            if( cur == null || cur.getCount() <= 0 || !cur.moveToFirst())
            {
                throw new KeyValueException("No blob value for: " + key);
            }

            byte[] bytes = cur.getBlob(0);

            // A null or empty primary blob falls back to the fallback column, which can also be
            // null.
            if( bytes == null || bytes.length == 0)
            {
                bytes = cur.getBlob(1);
            }

            return bytes;

        }catch (SQLiteException ex)
        {
            // Database errors are rethrown wrapped in KeyValueException, so callers handle one
            // exception type.
            throw new KeyValueException(ex);
        }
        finally
        {
            CursorUtils2.closeQuietly(cur);
        }
    }

    public String getValue(String key) throws KeyValueException
    {
        if(key == null)
        {
            throw new KeyValueException();
        }

        // An empty cache is reloaded first, so a table with no usable rows is queried again on
        // each call.
        if( cache == null || cache.isEmpty() )
        {
            rebuildCache();
        }

        key = key.trim().toLowerCase(Locale.US);

        // Lookup order: when is_live_api reads false (also the default passed),
        // key.staging.android, then key.staging; then key.android; then the bare key. For "
        // Api_Url " in a non-live build with entries api_url.staging and api_url, the staging
        // value is returned.
        if( !ResourceUtils.getBoolean( "is_live_api", false ) )
        {
            if (cache.containsKey(key + ".staging.android"))
            {
                return cache.get(key + ".staging.android");
            } else if (cache.containsKey(key + ".staging"))
            {
                return cache.get(key + ".staging");
            }
        }

        if (cache.containsKey(key + ".android"))
        {
            return cache.get(key + ".android");
        }

        // containsKey is used, so a key cached with a null value returns null rather than
        // throwing.
        if(cache.containsKey(key))
        {
            return cache.get(key);
        }

        throw new KeyValueException("No cached value for: " + key);
    }
}
