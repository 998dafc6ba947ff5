package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category of sessions: a row of the "event_category" table, with its colours and a parent
 * category.
 */
public class Category extends Record {

    private static final String TABLE = "event_category";

    public Category(final long serial) {
        super(TABLE, serial);
    }

    @Override
    public String getType() {
        return TABLE;
    }

    @Override
    public String getAlias() {
        return "ec";
    }

    public void setName(final String name) {
        ensureLoaded();
        this.name = name;
    }

    public String getBackgroundColor() {
        return getStringField("background_color", null);
    }

    public String getTextColor() {
        return getStringField("text_color", null);
    }

    /**
     * The category as the API takes it
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getIdentifier());
            json.put("category", name());
        } catch (JSONException e) {
            // the values are plain
        }
        return json;
    }

    /**
     * The serials of the categories within this one (this one included)
     */
    public Set<Long> getChildIds(final Context context) {
        Set<Long> ids = new HashSet<>();
        ids.add(getIdentifier());
        ids.addAll(serials("SELECT serial FROM " + TABLE + " WHERE parent_ref = ?", Long.toString(getIdentifier())));
        return ids;
    }

    private static List<Long> serials(final String sql, final String... args) {
        List<Long> ids = new ArrayList<>();
        CursorUtils utils = DatabaseManager.getDatabase();
        Cursor c = null;
        try {
            if (utils != null) {
                c = utils.rawQuery(sql, args.length == 0 ? null : args);
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                }
            }
        } catch (RuntimeException e) {
            // no rows
        } finally {
            CursorUtils2.closeQuietly(c);
        }
        return ids;
    }

    // ---- by serial

    public static String nameOf(final long serial) {
        return getNameById(TABLE, serial);
    }

    public static String getName(final long serial) {
        return nameOf(serial);
    }

    public static String getNameById(final long serial) {
        return nameOf(serial);
    }

    public static String getCategoryName(final long serial) {
        return nameOf(serial);
    }

    public static long getParentId(final long serial) {
        long parent = getParentId(TABLE, serial);
        return parent < 0 ? 0 : parent;
    }

    public static long getParentSerial(final long serial) {
        return getParentId(TABLE, serial);
    }

    // ---- the whole table

    public static boolean hasCategories(final Context context) {
        return !isEmpty(context);
    }

    public static boolean isEmpty(final Context context) {
        return isEmptyTable(TABLE);
    }

    /**
     * The categories whose sessions the schedule leaves out
     */
    public static List<Long> list(final Context context) {
        if (!CursorUtils.columnExists(TABLE, "hidden")) {
            return new ArrayList<>();
        }
        return serials("SELECT serial FROM " + TABLE + " WHERE hidden = 1");
    }

    private static final String LIST_COLUMNS = "cat.serial AS _id, cat.name, cat.picture_url, cat.background_color,"
                                               + " cat.text_color, cat.parent_ref";

    /**
     * The categories below a parent (the top ones for -1) of a top filter
     */
    public static CategoryList queryCategories(final Context context, final String topFilter) {
        QueryBuilder query = new QueryBuilder("SELECT " + LIST_COLUMNS + " FROM " + TABLE + " cat"
                                              + " WHERE (cat.parent_ref IS NULL OR cat.parent_ref = 0)");
        if (!TextUtils.isEmpty(topFilter)) {
            query.append(" AND cat.top_filter_ref = ?");
            query.addArgument(topFilter);
        }
        query.append(" ORDER BY cat.sort_order, cat.name COLLATE NOCASE");
        return new CategoryList(context, query);
    }

    /**
     * The categories below the selected one (the top ones for -1), with the number of their
     * sessions
     */
    public static CategoryList createList(final Context context, final long selectedId, final long scheduleId,
                                          final String categoryType, final boolean hasDetails, final String dateJoin) {
        // the rows' columns as CategoryCursorAdapter reads them: id, count, title, image URL
        QueryBuilder query = new QueryBuilder("SELECT cat.serial AS _id, count(links.event) AS num, cat.name,"
                                              + " cat.picture_url, cat.background_color, cat.text_color"
                                              + " FROM " + TABLE + " cat"
                                              + " LEFT JOIN event_event_category_links links ON links.event_category = cat.serial");
        // the selected id is the list's filter tab; the schedule id is the category opened
        if (scheduleId > 0) {
            query.append(" WHERE cat.parent_ref = ?");
            query.addArgument(Long.toString(scheduleId));
        } else {
            query.append(" WHERE (cat.parent_ref IS NULL OR cat.parent_ref = 0)");
        }
        query.append(" GROUP BY cat.serial ORDER BY cat.sort_order, cat.name COLLATE NOCASE");
        return new CategoryList(context, query);
    }

    /**
     * The sessions of a schedule (the children of the parent session, all sessions for -1) in the
     * selected categories, restricted to the rows that the date join keeps, by start time
     */
    public static CategoryList buildQuery(final Context context, final long parentEventId, final long selectedEventId,
                                          final String selectedCategories, final boolean resetView, final String dateJoin) {
        QueryBuilder query = new QueryBuilder("SELECT DISTINCT " + EventItem2.getSelectColumns().getSelect()
                                              + " FROM event_event_category_links links");
        if (!TextUtils.isEmpty(dateJoin)) {
            query.append(dateJoin);
        }
        query.append(" JOIN event ON event.serial = links.event LEFT JOIN venue ON event.venue = venue.serial WHERE 1");
        if (parentEventId > 0) {
            query.append(" AND event.serial IN (SELECT event_child FROM event_event_links WHERE event_parent = ?)");
            query.addArgument(Long.toString(parentEventId));
        }
        if (!TextUtils.isEmpty(selectedCategories)) {
            query.append(" AND links.event_category IN (");
            query.appendArguments(java.util.Arrays.asList(selectedCategories.split(",")));
            query.append(")");
        }
        query.append(" ORDER BY event.time_start, event.name COLLATE NOCASE");
        return new CategoryList(context, query);
    }

    /**
     * The categories of the sessions of a schedule (the children of the parent session, all
     * sessions for -1) within the top filter (all for -1), with the number of their sessions
     */
    public static CategoryList createLoader(final Context context, final long topFilter, final long scheduleId) {
        QueryBuilder query = new QueryBuilder("SELECT cat.serial AS _id, cat.name, cat.picture_url,"
                                              + " cat.background_color, cat.text_color, count(DISTINCT event.serial) AS num"
                                              + " FROM " + TABLE + " cat"
                                              + " JOIN event_event_category_links links ON links.event_category = cat.serial"
                                              + " JOIN event ON event.serial = links.event"
                                              + " WHERE 1");
        if (CursorUtils.columnExists(TABLE, "hidden")) {
            query.append(" AND (cat.hidden IS NULL OR cat.hidden = 0)");
        }
        if (scheduleId > 0) {
            query.append(" AND event.serial IN (SELECT event_child FROM event_event_links WHERE event_parent = ?)");
            query.addArgument(Long.toString(scheduleId));
        }
        if (topFilter > 0) {
            query.append(" AND event.top_filter_ref = ?");
            query.addArgument(Long.toString(topFilter));
        }
        query.append(" GROUP BY cat.serial ORDER BY cat.sort_order, cat.name COLLATE NOCASE");
        return new CategoryList(context, query);
    }
}
