package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.util.CursorUtils;

import net.sqlcipher.SQLException;

/**
 * A row of a category table of the event database (event_category, venue_category,
 * index_category, ...): a name, a picture and a parent in the same table.
 */
public class Record extends DataObject {

    protected final String table;
    protected String pictureUrl;
    protected long parentRef;

    public Record(final String table, final long serial) {
        super(serial);
        this.table = table;
    }

    @Override
    public String getTable() {
        return table;
    }

    @Override
    public String getType() {
        return table;
    }

    /**
     * The alias of the table in queries
     */
    public String getAlias() {
        return "r";
    }

    public long getId() {
        return getIdentifier();
    }

    @Override
    protected void loadData() {
        new RecordHydrator("SELECT name, picture_url, parent_ref FROM " + table + " WHERE serial = ?1").runQuery(this);
    }

    public String getThumbnailUrl() {
        ensureLoaded();
        return pictureUrl;
    }

    public String getPictureUrl() {
        return getThumbnailUrl();
    }

    public long getParentRef() {
        ensureLoaded();
        return parentRef;
    }

    /**
     * Whether another row of the table has this one as its parent
     */
    public boolean hasSubcategories(final Context context) {
        CursorUtils utils = getDatabase();
        return utils != null && utils.getInteger(table, "count(*)", "parent_ref = ?",
                                                 new String[]{Long.toString(getIdentifier())}, null, null, null, 0) > 0;
    }

    public boolean hasSubCategories(final Context context) {
        return hasSubcategories(context);
    }

    /**
     * The name of a row of a category table
     */
    public static String getNameById(final String table, final long id) {
        CursorUtils utils = DatabaseManager.getDatabase();
        return utils == null ? null : utils.getString(table, "name", "serial = ?", new String[]{Long.toString(id)},
                                                      null, null, null, null);
    }

    /**
     * The parent of a row of a category table, or -1
     */
    /**
     * The number of rows of the table under the given parent
     */
    public static long countByType(final String table, final long parentId) {
        CursorUtils utils = DatabaseManager.getDatabase();
        return utils == null ? 0 : utils.getLong(table, "count(*)", "parent_ref = ?", new String[]{Long.toString(parentId)},
                                                 null, null, null, 0);
    }

    public static long getParentId(final String table, final long id) {
        CursorUtils utils = DatabaseManager.getDatabase();
        return utils == null ? -1 : utils.getLong(table, "parent_ref", "serial = ?", new String[]{Long.toString(id)},
                                                  null, null, null, -1);
    }

    private static class RecordHydrator extends ObjectQuery {

        RecordHydrator(final String sql) {
            super(sql);
        }

        @Override
        protected void bindCursor(final DataObject object, final Cursor c) throws SQLException {
            Record record = (Record) object;
            record.name = CursorUtils.getString(c, 0, null);
            record.pictureUrl = CursorUtils.getString(c, 1, null);
            record.parentRef = c.isNull(2) ? -1 : c.getLong(2);
        }

        @Override
        protected String buildSql(final DataObject object) {
            return "hydrate( " + object.getIdentifier() + " )";
        }
    }
}
