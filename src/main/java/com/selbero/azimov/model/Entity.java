package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.favorite2.FavoriteHelper;
import com.selbero.azimov.model.userdata.DayKeys;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of an index (a speaker, an exhibitor, a sponsor, ...): a row of the "event_type"
 * table, in categories of the "event_type_category" table.
 */
public class Entity extends DataObject {

    /** The columns of the index lists, in the order the list queries select them */
    public static final ColumnList columns = new ColumnList(
            "event_type.serial",
            "event_type.name",
            "event_type.subtitle",
            "event_type.picture_url",
            "event_type.display_style",
            "event_type.details_display_type",
            "event_type.sort_order",
            "event_type.name_index",
            "event_type.top_right_image_url",
            "'event_type.event_count'|(SELECT count(*) FROM event_event_type_links eel WHERE eel.event_type = event_type.serial)",
            "event_type_category__name|(SELECT c.name FROM event_type_category c"
            + " JOIN event_type_event_type_category_links cl ON cl.event_type_category = c.serial"
            + " WHERE cl.event_type = event_type.serial ORDER BY c.sort_order LIMIT 1)");

    public static final ColumnList selectColumns = columns;

    protected int sortPriority;

    public Entity(final long serial) {
        super(serial);
    }

    public static ColumnList getColumns() {
        return columns;
    }

    @Override
    public String getType() {
        return "event_type";
    }

    @Override
    public String getTable() {
        return "event_type";
    }

    @Override
    public String getPrefix() {
        return "et";
    }

    @Override
    protected void loadData() {
        new ReadRowHydrator(this, "SELECT name, picture_url, sort_priority, active FROM event_type WHERE serial = ?1")
                .runQuery(this);
    }

    /**
     * The favourite index that a tap on the star gives, stored here as FavoriteAction stores only a
     * session's: with ranked favourites (a maximum rank above 2, as ItemFactory gives them) the
     * next rank, otherwise a favourite (1) becomes 0 and any other state 1
     */
    @Override
    public int getIndex(final Context context, final int position) {
        if (FavoriteHelper.getMaxRank() > 2) {
            return DayKeys.nextRank(getIdentifier(), position);
        }
        final int index = position == 1 ? 0 : 1;
        DayKeys.setFavorite(getIdentifier(), index == 1);
        return index;
    }

    @Override
    public int getSortPriority() {
        ensureLoaded();
        return sortPriority;
    }

    public boolean isHighlighted() {
        return getIntegerValue("display_style", 0) == 1;
    }

    public long getTopFilter() {
        return getLongData("top_filter_ref", -1);
    }

    /**
     * The first category of the entry, or -1
     */
    public long getCategory() {
        CursorUtils utils = getDatabase();
        return utils == null ? -1 : utils.getLong("event_type_event_type_category_links", "event_type_category",
                                                  "event_type = ?", new String[]{Long.toString(getIdentifier())},
                                                  null, null, null, -1);
    }

    /**
     * The categories of the entry, a row each with its serial in column 0; null without a database
     */
    public Cursor getCategoriesCursor() {
        CursorUtils utils = getDatabase();
        return utils == null ? null : utils.rawQuery("SELECT event_type_category FROM event_type_event_type_category_links"
                                                     + " WHERE event_type = ?", new String[]{Long.toString(getIdentifier())});
    }

    /**
     * The display type of the entry's index, which picks its placeholder picture
     */
    public String getCategoryType() {
        return getDetailsDisplayType();
    }

    /**
     * The number of sessions the entry takes part in
     */
    public int getEventCount() {
        CursorUtils utils = getDatabase();
        return utils == null ? 0 : utils.getInteger("event_event_type_links", "count(*)", "event_type = ?",
                                                    new String[]{Long.toString(getIdentifier())}, null, null, null, 0);
    }

    /**
     * The venue of the entry's first session, or -1
     */
    public long getDefaultVenueId() {
        CursorUtils utils = getDatabase();
        return utils == null ? -1 : utils.getLong("event JOIN event_event_type_links l ON l.event = event.serial", "event.venue",
                                                  "l.event_type = ? AND event.venue > 0", new String[]{Long.toString(getIdentifier())},
                                                  null, null, "event.time_start", -1);
    }

    /**
     * The subtitle shown when the entry has none: the names of its categories
     */
    public String getFallbackSubtitle() {
        String subtitle = getSubtitle();
        return TextUtils.isEmpty(subtitle) ? getCategoryNames() : subtitle;
    }

    public CategoryList queryEntityCategories(final Context context) {
        return getCategoriesQuery(context);
    }

    public static long findSerialByOriginal(final String originalSerial) {
        return querySerial("event_type", originalSerial);
    }

    private static QueryBuilder listQuery(final long categorySerial, final long parentSerial, final boolean includeSubItems,
                                          final String... orderBy) {
        QueryBuilder query = new QueryBuilder("SELECT DISTINCT " + columns.getSelect() + " FROM event_type");
        if (categorySerial != -1) {
            query.append(" JOIN event_type_event_type_category_links l ON l.event_type = event_type.serial");
            if (includeSubItems) {
                query.append(" WHERE (l.event_type_category = ? OR l.event_type_category IN"
                             + " (SELECT serial FROM event_type_category WHERE parent_ref = ?))");
                query.addArgument(Long.toString(categorySerial));
                query.addArgument(Long.toString(categorySerial));
            } else {
                query.append(" WHERE l.event_type_category = ?");
                query.addArgument(Long.toString(categorySerial));
            }
        } else {
            query.append(" WHERE 1");
        }
        if (parentSerial != -1) {
            query.append(" AND event_type.top_filter_ref = ?");
            query.addArgument(Long.toString(parentSerial));
        }
        String order = "";
        for (String o : orderBy) {
            if (!TextUtils.isEmpty(o)) {
                order += (order.isEmpty() ? "" : ", ") + (o.contains(".") || o.contains(" ") ? o : "event_type." + o);
            }
        }
        if (!order.isEmpty()) {
            query.append(" ORDER BY " + order);
        }
        return query;
    }

    /**
     * The entries of a category (and of its sub-categories), in the given order
     */
    public static CategoryList createCursorLoader(final Context context, final long categorySerial, final long parentSerial,
                                                  final boolean includeSubItems, final String order1, final String order2,
                                                  final String order3, final String order4) {
        return new CategoryList(context, listQuery(categorySerial, parentSerial, includeSubItems, order1, order2, order3, order4));
    }

    public static CategoryList createLoader(final Context context, final long categorySerial, final long parentSerial,
                                            final boolean includeSubItems, final String order1, final String order2,
                                            final String order3) {
        return new CategoryList(context, listQuery(categorySerial, parentSerial, includeSubItems, order1, order2, order3));
    }

    private QueryBuilder linkedEntriesQuery() {
        QueryBuilder query = new QueryBuilder("SELECT DISTINCT " + columns.getSelect() + " FROM event_type"
                                              + " JOIN event_type_event_type_links l ON l.event_type_child = event_type.serial"
                                              + " WHERE l.event_type_parent = ?"
                                              + " ORDER BY event_type.sort_order, event_type.name COLLATE NOCASE");
        query.addArgument(Long.toString(getIdentifier()));
        return query;
    }

    /**
     * The sessions of this index entry, for the sessions list of its detail screen
     */
    public CategoryList queryEntityList(final Context context) {
        return EventItem2.createEntryLoader(context, getIdentifier());
    }

    /**
     * The index entries linked below this one, for the header of its detail screen
     */
    public CategoryList createEntriesLoader(final Context context) {
        return new CategoryList(context, linkedEntriesQuery());
    }

    /**
     * The index entries that this one is linked below, for the header of its detail screen
     */
    public CategoryList createLoader(final Context context) {
        QueryBuilder query = new QueryBuilder("SELECT DISTINCT " + columns.getSelect() + " FROM event_type"
                                              + " JOIN event_type_event_type_links l ON l.event_type_parent = event_type.serial"
                                              + " WHERE l.event_type_child = ?"
                                              + " ORDER BY event_type.sort_order, event_type.name COLLATE NOCASE");
        query.addArgument(Long.toString(getIdentifier()));
        return new CategoryList(context, query);
    }

    /**
     * The index category of this entry, whose label its detail header shows; null for none
     */
    public IndexEntry getIndexEntry(final Context context) {
        long category = getCategory();
        return category == -1 ? null : new IndexEntry(category);
    }

    /**
     * The names of the index categories, by their order
     */
    public static String[] queryCategoryNames() {
        List<String> names = new ArrayList<>();
        CursorUtils utils = DatabaseManager.getDatabase();
        if (utils == null) {
            return new String[0];
        }
        Cursor c = null;
        try {
            c = utils.rawQuery("SELECT name FROM event_type_category ORDER BY sort_order, name COLLATE NOCASE");
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        } catch (RuntimeException e) {
            // no categories
        } finally {
            CursorUtils2.closeQuietly(c);
        }
        return names.toArray(new String[0]);
    }
}
