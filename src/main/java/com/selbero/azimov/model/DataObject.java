package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.core.analytics.events.AnalyticsEvent;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import app.appinfo.Product;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.model.bus.AppBus;
import com.selbero.azimov.model.status.ObjectStatus;
import com.selbero.azimov.interfaces.Session;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.DetailScreen;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public abstract class DataObject {

    /**
     * Event data fields
     */
    public String name, summary;


    protected long serial;                // Serial

    protected String title;
    protected String originalSerial;

    /**
     * Stays true unless a subclass's loadData() changes it.
     */
    protected boolean active = true;

    boolean initialized = false;

    /**
     * Default constructor. Used exclusively by derived classes.
     */
    protected DataObject() {

        initialized = false;

        // -1 marks an object without a serial, the same value the lookups return for "not found".
        serial = -1;
    }

    /**
     * Pass on the serial
     *
     * @param serial
     */
    public DataObject(long serial) {

        this.serial = serial;
    }


    /**
     * Get database
     *
     * @return cursor utils
     */
    protected CursorUtils getDatabase() {

        return DatabaseManager.getDatabase();
    }

    /**
     * Get the table column name correctly
     *
     * @param column
     * @return select clause for query
     */
    public static String getColumnSelect(final String column) {

        String select = "";

        switch (column) {
            case "name":
                select = coalesce2("ad.text",
                                   "e.name",
                                   "et.name",
                                   "v.name")
                         + " name";
                break;
            case "picture_url":
                select = coalesce2("ad.picture_url",
                                   "e.picture_big_url",
                                   "e.picture_url",
                                   "et.picture_big_url",
                                   "et.picture_url",
                                   "v.picture_big_url",
                                   "v.picture_url")
                         + " picture_url";
                break;
            case "video_link":
                select = "COALESCE("
                         + "(" + buildExtensionQuery("videos", "e.serial", "e") + "),"
                         + "(" + buildExtensionQuery("videos", "et.serial", "et") + "),"
                         + "(" + buildExtensionQuery("videos", "v.serial", "v") + ")) AS video_link";

                break;
            case "left_image_url":
                select = "e.left_image_url left_image_url";
                break;
            case "music_link":
                select = "COALESCE("
                         + "(" + buildExtensionQuery("music", "e.serial", "e") + "),"
                         + "(" + buildExtensionQuery("music", "et.serial", "et") + "),"
                         + "(" + buildExtensionQuery("music", "v.serial", "v") + ")) AS music_link";
                break;
            default:
                // Unlike the coalesce2 cases, plain COALESCE skips only NULL, so an empty string
                // from ad wins over a value in e, et or v. The tables are tried in the order ad,
                // e, et, v.
                select = "COALESCE(ad." + column + ", e." + column + ", et." + column + ", v." + column + ") " + column;
                break;
        }

        return select;
    }

    /**
     * Returns true if this item is valid for display.
     *
     * @return
     */
    public boolean isActive() {
        ensureLoaded();

        return active;
    }

    /**
     * Get the type
     *
     * @return type
     */
    public String getType() {

        return "DataObject";
    }

    /**
     * Make sure the object is loaded
     */
    protected void ensureLoaded() {

        if (!initialized) {

            // The flag is set before loadData() runs so that accessors called from inside
            // loadData(), such as getStringField(), do not start the load again. If loadData()
            // throws, the object still counts as loaded until reset().
            initialized = true;

            loadData();
        }
    }

    /**
     * Reset the data
     */
    public void reset() {

        // The next accessor call runs loadData() again.
        initialized = false;
    }

    /**
     * Return true if this is editable
     *
     * @return false
     */
    public boolean isEditable() {
        return false;
    }

    /**
     * Return true if this is deletable
     *
     * @return false
     */
    public boolean isDeletable() {
        return false;
    }

    /**
     * Get the name
     *
     * @return the name
     */
    public String name() {

        ensureLoaded();

        return name;
    }

    /**
     * Get the title
     *
     * @return
     */
    public String getTitle() {

        ensureLoaded();

        return title;
    }

    /**
     * Get the summary
     *
     * @return
     */
    public String getSummary() {

        ensureLoaded();

        return summary;
    }

    /**
     * Get the subtitle
     *
     * @return the subtitle or an empty string
     */
    public String getSubtitle() {

        return getStringField("subtitle", "");
    }

    /**
     * Get the title with a default value
     *
     * @return
     */
    public String getTitleOrDefault(final Context context) {

        String title = getTitle();

        // The fallback order is title, then summary, then the app icon URL.
        if (TextUtils.isEmpty(title)) {

            title = getSummary();
        }

        if (TextUtils.isEmpty(title)) {

            title = getAppIconUrl(context);
        }

        return title;
    }

    /**
     * Get the default details type. Otherwise use the prefix
     *
     * @return
     */
    public String getDetailsDisplayType() {

        return getStringField("details_display_type", getPrefix());
    }

    /**
     * Get the type of the detail screen for this object
     *
     * @return the detail screen type
     */
    public DetailScreen.Type getDetailScreenType() {

        DetailScreen.Type screenType;

        // getType() of this base class is "DataObject", which falls through to GENERIC.
        if (TextUtils.equals(getType(), "Lead")) {

            screenType = DetailScreen.Type.ATTENDEE;
        } else if (TextUtils.equals(getType(), "event")) {

            screenType = DetailScreen.Type.EVENT;
        } else if (TextUtils.equals(getType(), "event_type")) {

            String displayType = getDetailsDisplayType();

            // These are substring tests. "et_speak" is checked first, so a display type containing
            // both becomes SPEAKER. Without a details_display_type value, getDetailsDisplayType()
            // returns the prefix.
            if (displayType.contains("et_speak")) {
                screenType = DetailScreen.Type.SPEAKER;
            } else if (displayType.contains("et_exhib")) {
                screenType = DetailScreen.Type.EXHIBITOR;
            } else {
                screenType = DetailScreen.Type.INDEX;
            }
        } else if (TextUtils.equals(getType(), "venue")) {

            screenType = DetailScreen.Type.VENUE;
        } else {

            screenType = DetailScreen.Type.GENERIC;
        }

        return screenType;
    }

    /**
     * On start
     */
    public void onStart(final Context context) {
    }

    /**
     * On stop
     *
     * @param context
     */
    public void onStop(final Context context) {

    }

    /**
     * Add a listener
     *
     * @param event
     */
    protected void addListener(final AnalyticsEvent event) {

        Product.getInstance().getAnalytics().add(event);
    }

    /**
     * Load the data
     */
    protected abstract void loadData();

    /**
     * Get the discover objects from the database
     *
     * @return the cursor or null on error
     */
    public static Cursor discoverObjects(final CursorUtils utils) {

        Cursor cursor = null;

        try {

            // UNION also drops rows that are identical across the three queries. Rows with equal
            // discover_sort_order come back shuffled by RANDOM(), so the order differs between
            // calls, and at most 250 rows are returned. The caller owns the cursor and must close
            // it. Null is returned after an SQLException.
            cursor = utils.rawQuery("SELECT * FROM "
                                    + "("
                                    + buildDiscoverQuery("event", "e")
                                    + " UNION "
                                    + buildDiscoverQuery("event_type", "et")
                                    + " UNION "
                                    + buildDiscoverQuery("advertising_banners", null)
                                    + ") ORDER BY discover_sort_order, RANDOM() LIMIT 250", (String[]) null);

        } catch (SQLException e) {
            Logger.exception(DataObject.class.getName(),
                             "EventObj.discoverObjects(topfilter_serial, db)",
                             e);
        }

        return cursor;
    }


    /**
     * Query the discover links table
     *
     * @param utils   the utils
     * @param groupId an optional group id
     * @return the cursor
     */
    public static Cursor queryDiscoverLinks(final CursorUtils utils, final String groupId) throws SQLException {

        final StringBuilder query = new StringBuilder();

        query.append("SELECT ");

        // always select type
        query.append("dl.type,");
        // Column order is type, serial, name, picture_url, video_link, music_link, size,
        // background_url and, optionally, left_image_url.
        query.append(getColumnSelect("serial"));
        query.append(",");
        query.append(getColumnSelect("name"));
        query.append(",");
        query.append(getColumnSelect("picture_url"));
        query.append(",");
        query.append(getColumnSelect("video_link"));
        query.append(",");
        query.append(getColumnSelect("music_link"));
        query.append(",");
        query.append("dl.size,dl.background_url");
        // left_image_url is added only when the event table has that column, so readers of this
        // cursor must look it up by name or check for it.
        if (CursorUtils.hasColumn(utils,
                                  "event",
                                  "left_image_url")) {

            query.append(",");
            query.append(getColumnSelect("left_image_url"));
        }

        query.append(" FROM discover_links dl");

        // Each LEFT JOIN also tests dl.type, so at most one of e, et, v and ad matches a link, and
        // the COALESCE selects from getColumnSelect() pick that table's values. These type codes
        // are the ones createByShortType() accepts.
        query.append(" LEFT JOIN event e ON type='e' AND e.serial=dl.serial_ref");
        query.append(" LEFT JOIN event_type et ON type='et' AND et.serial=dl.serial_ref");
        query.append(" LEFT JOIN venue v ON type='v' AND v.serial=dl.serial_ref");
        query.append(" LEFT JOIN advertising_banners ad ON type='ad' AND ad.serial=dl.serial_ref");

        String[] args = null;

        // A null or empty group id returns the links of all groups.
        if (!TextUtils.isEmpty(groupId)) {

            query.append(" WHERE dl.group_id=?");
            args = new String[]{groupId};
        }
        query.append(" ORDER BY dl.sort_order, RANDOM() LIMIT 250");

        final String sql = query.toString();
        final Cursor cursor = utils.rawQuery(sql, args);

        return cursor;
    }


    /**
     * Build the discover query
     *
     * @param prefix
     * @return the query
     */
    private static String buildDiscoverQuery(final String table, final String prefix) {

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT ");

        // Every branch must add the same ten columns in the same order, because discoverObjects()
        // combines the three queries with UNION. The capacity of 9 is only a starting size, and
        // the list grows to ten.
        List<String> select = new ArrayList<>(9);

        // The first column is the short type literal. For advertising_banners the prefix argument
        // is null, so the short type "ad" is used instead.
        select.add("'" + (table.equals("advertising_banners") ? "ad" : prefix) + "'");
        select.add("t.serial");

        if (table.equals("advertising_banners")) {

            select.add("t.text");
            select.add("t.picture_url");
            select.add("NULL");
            select.add("NULL");
        } else {

            select.add("t.name");
            select.add("t.picture_big_url");

            // set video link
            select.add("(" + buildExtensionQuery("videos", "t.serial", prefix) + ") AS video_link");

            // set music link
            select.add("(" + buildExtensionQuery("music", "t.serial", prefix) + ") AS music_link");
        }

        select.add("t.discover_size");
        select.add("NULL");

        if (table.equals("event") && CursorUtils.hasColumn(DatabaseManager.getDatabase(),
                                                           "event",
                                                           "left_image_url")) {

            select.add("t.left_image_url");
        } else {

            select.add("NULL");
        }

        // Rows without a sort order get 999999, so they sort after every row that has one.
        select.add("ifnull(t.discover_sort_order,999999) AS discover_sort_order");

        query.append(TextUtils.join(",", select));
        query.append(" FROM ");
        query.append(table);
        query.append(" AS t");
        if (!table.equals("advertising_banners")) {

            query.append(" LEFT JOIN top_filter ON t.top_filter_ref = top_filter.serial");
        }
        // A NULL discover_size also fails this test, so such rows are left out as well.
        query.append(" WHERE t.discover_size >= 0");

        if (!table.equals("advertising_banners")) {

            // Events and entities without a big picture are left out. Banners are not filtered on
            // picture.
            query.append(" AND t.picture_big_url IS NOT NULL AND t.picture_big_url <> ''");
        }

        return query.toString();
    }

    /**
     * Get a simple extensions lookup query
     *
     * @param key
     * @param prefix
     * @param type
     * @return
     */
    public static String buildExtensionQuery(final String key, final String prefix, final String type) {
        // This is used as a scalar subquery. It returns one column from the first data_extensions
        // row by sort_order and prefers value over link. The prefix argument is a column reference
        // such as "e.serial" that ties the subquery to the outer row, and type is matched against
        // table_name.
        String query = "SELECT IFNULL(de.value,de.link) FROM data_extensions de "
                       + "WHERE de.serial_ref = " + prefix + " AND de.table_name = '" + type + "' AND de.key = '" + key + "' ORDER BY de.sort_order LIMIT 1";

        return query;
    }


    /**
     * Get a column value of a row in a table. Returns the default value when there is no value.
     *
     * @param selectColumn
     * @param defaultValue
     * @param table
     * @param serial
     * @return value
     */
    public String getValue(final String selectColumn, final String defaultValue, final String table, final long serial) {

        CursorUtils utils = getDatabase();

        String value = null;

        if (utils != null) {

            value = utils.getString(table, selectColumn, "serial = ?", new String[]{String.valueOf(serial)}, null, null, null, defaultValue);
        }

        // No database or a null result gives defaultValue, so the result is null only when
        // defaultValue is null.
        if (value == null) {
            value = defaultValue;
        }

        return value;
    }


    /**
     * Get field
     *
     * @param selectColumn
     * @param defaultValue
     * @return value
     */
    public String getStringField(final String selectColumn, final String defaultValue) {

        ensureLoaded();

        return getValue(selectColumn, defaultValue, getTable(), serial);
    }


    /**
     * Get an image from a blob column
     *
     * @return the image
     */
    public Bitmap getImage2(final String column) {

        Bitmap bitmap = null;

        CursorUtils utils = getDatabase();

        if (utils != null) {

            byte[] blob = utils.getBlob(getTable(), column, "serial = ?", new String[]{String.valueOf(serial)}, null, null, null);

            if (blob != null) {

                try {

                    // decodeByteArray returns null for data it cannot decode. Throwable is caught,
                    // so an out-of-memory error during decoding also yields null.
                    bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                } catch (Throwable e) {

                    Logger.warn(getClass().getSimpleName() + ".getImage(" + column + ")", e.toString());
                }
            }
        }


        return bitmap;
    }

    /**
     * Get the short type
     *
     * @param typeShort the short type name
     * @param serial    serial
     * @return the data object. use instanceof to determine
     */
    public static DataObject createByShortType(final String typeShort, final long serial) {
        DataObject object = null;

        switch (typeShort) {
            // These codes match the dl.type values joined in queryDiscoverLinks(), plus "a" for
            // attendees.
            case "e":
                object = new EventItem2(serial);
                break;
            case "et":
                object = new Entity(serial);
                break;
            case "a":
                object = new Attendee(serial);
                break;
            case "v":
                object = new Venue(serial);
                break;
            case "ad":
                object = new Ad(serial);
                break;
            default:
                // An unknown short type is logged and gives null.
                Logger.warn("Discover.getObjectShort()", "Object type unknown: " + typeShort);
                break;
        }

        return object;
    }

    /**
     * Get the data object
     *
     * @param type
     * @param serial
     * @return the object or null if it could not be created
     */
    public static DataObject createByType(final String type, final long serial) {
        DataObject object = null;

        // An unknown type returns null without a log entry, unlike createByShortType().
        switch (type) {
            case "advertising_banners":
                // Ad is built from the serial cast to int, which keeps only the low 32 bits.
                object = new Ad((int) serial);
                break;
            case "event":
                object = new EventItem2(serial);
                break;
            case "event_type":
                object = new Entity(serial);
                break;
            case "attendee":
                object = new Attendee(serial);
                break;
            case "venue":
                object = new Venue(serial);
                break;
        }

        return object;
    }

    /**
     * Create a data object from a path
     *
     * @param serial
     * @param path
     * @return the object or null if it could not be created
     */
    public static DataObject createFromPath(final String path, final long serial) {
        // create the object
        switch (path.replace("/",
                             "")) {
            // Slashes were removed first, so "/event/" and "event" both match. The path must not
            // be null. Category, plural and list forms map to the category classes.
            case "event":
                return new EventItem2(serial);
            case "event_type":
            case "index":
                return new Entity(serial);

            case "attendee":
            case "messages":
                return new Attendee(serial);
            case "venue":
                return new Venue(serial);
            case "event_category":
            case "event_categories":
            case "events":
                return new Category(serial);
            case "venue_category":
            case "venue_categories":
            case "venues":
                return new VenueCategory(serial);
            case "index_category":
            case "index_categories":
            case "indexes":
                return new IndexCategory(serial);
            case "meeting":
                return new ItemTable(serial);
            case "lead":
                return new com.selbero.azimov.model.userdata.Lead(serial);
        }

        // Unknown paths return null.
        return null;
    }

    /**
     * Find the serial from a type
     *
     * @param type
     * @param originalSerial
     * @return the serial or -1 if not found
     */
    public static long findSerial(final String type, final String originalSerial) {

        long serial = -1;

        // Slashes are stripped as in createFromPath(). "index" and "messages" are aliases, and any
        // other type keeps -1.
        switch (type.replace("/",
                             "")) {
            case "event":
                serial = EventItem2.findSerialByOriginal(originalSerial);
                break;
            case "index":
            case "event_type":
                serial = Entity.findSerialByOriginal(originalSerial);
                break;
            case "messages":
            case "attendee":
                serial = Attendee.findSerialByOriginal(originalSerial);
                break;
            case "venue":
                serial = Venue.findSerialByOriginal(originalSerial);
                break;
        }

        return serial;
    }

    /**
     * Look up the serial of a row by its original serial
     *
     * @param type           the table type
     * @param originalSerial the original serial
     * @return the serial or -1 if not found
     */
    public static long querySerial(final String type, final String originalSerial) {

        long serial = -1;

        // A null type or original serial returns -1 without a query.
        if (type != null && originalSerial != null) {

            String table = null;

            // Only these four table names can reach the SQL text. Any other type leaves serial at
            // -1.
            switch (type) {
                case "event":
                    table = "event";
                    break;
                case "event_type":
                    table = "event_type";
                    break;
                case "venue":
                    table = "venue";
                    break;
                case "attendee":
                    table = "attendee";
                    break;
            }

            if (table != null) {

                // quotes are doubled so the value stays a single SQL literal
                serial = getLongValue("SELECT serial FROM " + table + " WHERE original_serial = '"
                                      + originalSerial.replace("'", "''") + "'", -1L);
            }
        }

        return serial;
    }

    /**
     * Get the type
     *
     * @param type the type of the table being queries such as event
     * @return
     */
    @Deprecated
    public static String getStringSetting(final String type, final String defaultValue) {

        return getStringSettingOr(type,
                                  defaultValue,
                                  "");
    }

    /**
     * Get string setting or
     *
     * @param type         the type of the table
     * @param defaultValue if none set
     * @param emptyValue   if value exists and is empty
     * @return
     */
    @Deprecated
    public static String getStringSettingOr(final String type, final String defaultValue, final String emptyValue) {

        String displayType = null;

        CursorUtils utils = DatabaseManager.getDatabase();

        if (utils != null) {

            // The argument is passed to queryForString() as it is.
            displayType = utils.queryForString(type);
        }

        // A missing value gives defaultValue, while a present but empty value gives emptyValue.
        // getStringSetting() turns an empty value into "".
        if (displayType == null) {
            displayType = defaultValue;
        } else if (displayType.equals("")) {
            displayType = emptyValue;
        }

        return displayType;
    }


    /**
     * Coalesce equivalent in sqlite
     *
     * @param fields
     * @return
     */
    private static String coalesce2(final String... fields) {

        String select = "";

        // A single field is returned unwrapped. No fields give an empty string.
        if (fields.length == 1) {
            select = fields[0];
        } else if (fields.length > 1) {

            for (String v : fields) {
                if (select.equals("")) {
                    select = v;
                } else {

                    // Each step wraps everything built so far, so an empty string from any earlier
                    // field counts as missing and the next field is tried. Worked example:
                    // coalesce2("a", "b") gives "COALESCE( CASE a WHEN '' THEN null ELSE a END, b
                    // )", and a third field wraps that whole text again. The last field is never
                    // tested for '', so the result may still be an empty string.
                    select = "COALESCE( CASE " + select + " WHEN '' THEN null ELSE " + select + " END, " + v + " )";
                }
            }
        }

        return select;
    }


    /**
     * Get data association query
     *
     * @return
     */
    public CategoryList getCategoriesQuery(final Context context) {

        QueryBuilder query = new QueryBuilder();

        final String type;
        final String categoryTable;
        final String table;
        final String column;
        
        // Every type other than event and event_type uses the venue tables.
        if (getType().equals("event")) {

            type = "event";
            categoryTable = "event_category";
            table = "event_event_category_links";
            column = "event_category";

        } else if (getType().equals("event_type")) {

            type = "event_type";
            categoryTable = "event_type_category";
            table = "event_type_event_type_category_links";
            column = "event_type_category";

        } else {

            type = "venue";
            categoryTable = "venue_category";
            table = "venue_venue_category_links";
            column = "venue_category";
        }


        String showOnDetailSQL = "";
        if (getType().equals("event")) {

            // The show_on_detail filter applies only to events, and only when the category table
            // has that column.
            if (CursorUtils.columnExists(categoryTable, "show_on_detail")) {
                showOnDetailSQL = " AND cat.show_on_detail = 1";
            }
        }


        // all_links is a second join on the link table, so num counts every object linked to each
        // category, not just this one. ?1 is bound to the identifier.
        query.append("SELECT DISTINCT cat.serial AS _id, count(all_links." + type + ") as num, cat.name, cat.picture_url FROM " + table + " links "
                     + "JOIN " + categoryTable + " cat "
                     + "ON links." + column + " = cat.serial "
                     + "LEFT JOIN " + table + " all_links ON all_links." + column + " = cat.serial "
                     + "WHERE links." + type + " = ?1" + showOnDetailSQL + " GROUP BY cat.serial "
                     + " ORDER BY cat.sort_order ASC, cat.name COLLATE NOCASE ASC");

        query.addArgument(Long.toString(getIdentifier()));

        return new CategoryList(context, query);
    }

    /**
     * Get the name of all the categories
     *
     * @return the category names
     */
    public String getCategoryNames() {

        String names = "";
        QueryBuilder query = new QueryBuilder();

        final String type;
        final String categoryTable;
        final String table;
        final String column;

        if (getType().equals("event")) {

            type = "event";
            categoryTable = "event_category";
            table = "event_event_category_links";
            column = "event_category";

        } else if (getType().equals("event_type")) {

            type = "event_type";
            categoryTable = "event_type_category";
            table = "event_type_event_type_category_links";
            column = "event_type_category";
        } else {

            type = "venue";
            categoryTable = "venue_category";
            table = "venue_venue_category_links";
            column = "venue_category";
        }

        // group_concat joins the names with ", " into a single row.
        query.append("SELECT group_concat(cat.name, ', ') "
                     + "FROM " + table + " links "
                     + "JOIN " + categoryTable + " cat "
                     + "ON links." + column + " = cat.serial "
                     + "WHERE links." + type + " = ?1 "
                     + "GROUP BY links." + type + " "
                     + "ORDER BY cat.sort_order ASC, cat.name COLLATE NOCASE ASC");
        query.addArgument(Long.toString(getIdentifier()));

        CursorUtils utils = getDatabase();

        // Returns "" when there is no database.
        if (utils != null) {
            names = utils.getFirstString(query);
        }

        return names;
    }

    /**
     * Get parents list
     *
     * @param context
     * @return the parents
     */
    public CategoryList getParentsQuery(final Context context) {

        QueryBuilder query = new QueryBuilder();

        query.append("SELECT DISTINCT ");
        if (getType().equals("event")) {

            query.append(EventItem2.getSelectColumns().getSelect());
            query.append(" FROM event");
            query.append(" JOIN event_event_links ON event_event_links.event_parent = event.serial");
            query.append(" LEFT JOIN venue ON event.venue = venue.serial");
            query.append(" LEFT JOIN venue AS main_parent ON venue.venue_main_ref = main_parent.serial");

            final boolean colorInSchedule = AppConfig2.enableCategoryColorInSchedule();

            if (colorInSchedule) {

                // Join with event categories for color
                if (AppConfig2.categoryColorInScheduleAllowLeftJoin()) {
                    query.append(" LEFT");
                }
                query.append(" JOIN event_event_category_links AS main_event_event_category_links ON main_event_event_category_links.event = event.serial");
                if (AppConfig2.categoryColorInScheduleAllowLeftJoin()) {
                    query.append(" LEFT");
                }
                query.append(" JOIN event_category AS main_event_category ON main_event_category.serial = main_event_event_category_links.event_category AND main_event_category.background_color<>''");
            }

            query.append(" WHERE event_event_links.event_child = ?");

            if (colorInSchedule) {
                // Because this test sits in WHERE, only parents with a non-empty category colour
                // are kept, even when the joins are LEFT.
                query.append(" AND main_event_category.background_color IS NOT NULL");
            }

            query.append(" GROUP BY event.serial");

        } else if (getType().equals("event_type")) {

            query.append(Entity.selectColumns.getSelect());
            query.append(" FROM event_type");
            query.append(" JOIN event_type_event_type_links ON event_type_event_type_links.event_type_parent = event_type.serial");
            query.append(" LEFT JOIN event_type_event_type_category_links ON event_type.serial=event_type_event_type_category_links.event_type");
            query.append(" LEFT JOIN event_type_category ON event_type_category.serial=event_type_event_type_category_links.event_type_category");
            query.append(" WHERE event_type_event_type_links.event_type_child = ?");
            query.append(" GROUP BY event_type.serial");
            query.append(" ORDER BY event_type_category.sort_order, event_type_event_type_category_links.group_name, event_type_category.name, event_type.sort_order, event_type.name_index COLLATE NOCASE, event_type.name COLLATE NOCASE");

        } else if (getType().equals("venue")) {

            query.append("venue.parent_ref _id");
            query.append(" FROM venue");
            query.append(" WHERE venue.serial = ?");
            // Venues yield at most one row, the parent of this venue. There is none when
            // parent_ref is zero, negative or NULL.
            query.append(" AND venue.parent_ref > 0");

        }

        // Each branch uses exactly one ? placeholder, and it is bound here to the identifier.
        query.addArgument(Long.toString(getIdentifier()));

        return new CategoryList(context, query);
    }

    /**
     * Get the related objects list
     *
     * @param context
     * @return the related objects or null if there are none to query
     */
    public CategoryList getRelatedQuery(final Context context) {

        final boolean isEvent = getType().equals("event");

        CategoryList list = null;
        String sql;
        String[] args;

        if (isEvent) {

            // An object of type "event" must be an EventItem2 here. The serials string is placed
            // inside IN (...) as it is, so it must be a comma-separated list of numbers.
            String serials = ((EventItem2) this).getRelatedEventSerials();

            if (!TextUtils.isEmpty(serials)) {

                sql = "SELECT " + EventItem2.getSelectColumns().getSelect()
                      + " FROM event LEFT JOIN venue ON event.venue = venue.serial LEFT JOIN venue AS main_parent ON venue.venue_main_ref = main_parent.serial WHERE event.serial IN ("
                      + serials + ")  ORDER BY event.time_start";
            } else {

                sql = null;
            }

            args = null;
        } else if (getType().equals("venue") && CursorUtils.hasTable(getDatabase(), "venue_related_venue_links")) {

            // Venue relations are queried only when the link table exists.
            args = new String[]{Long.toString(getIdentifier())};
            sql = "select related_venue as _id from venue_related_venue_links where venue = ?1";
        } else {

            sql = null;
            args = null;
        }

        CursorUtils utils = getDatabase();

        // Null is returned when there is nothing to query or no database.
        if (utils != null && sql != null) {

            list = new CategoryList(context, utils.getDatabase(), sql, args);
        }

        return list;
    }


    /**
     * Build a simple data extensions query
     *
     * @param key key
     * @return
     */
    protected QueryBuilder buildDataExtensionQuery(final String key) {

        QueryBuilder query = new QueryBuilder();

        // sort_order is aliased to _id because Android cursor adapters need an _id column. value
        // must stay at index 1, because getDataExtensionValue() reads it by position. table_name
        // is matched against getPrefix(), not getTable().
        query.append("SELECT sort_order as _id, value, title, subtitle, link, picture_url, table_name, serial_ref, serial FROM data_extensions WHERE key = ? AND table_name = ? AND serial_ref = ? ORDER BY sort_order");
        query.addArgument(key);
        query.addArgument(getPrefix());
        query.addArgument(Long.toString(getIdentifier()));

        return query;
    }

    /**
     * Get the data extensions of a key as a list
     *
     * @param key data extension key
     * @return the list
     */
    public CategoryList queryDataExtensions(final String key) {

        QueryBuilder query = buildDataExtensionQuery(key);

        return new CategoryList(Controller.getContext(), query);
    }

    /**
     * Get the data extensions as a cursor
     *
     * @return the cursor or null if it cannot be generated
     */
    public Cursor getDataCursor(final Context context) {

        Cursor cursor = null;

        QueryBuilder query = buildDataQuery();

        CursorUtils utils = getDatabase();

        if (utils != null) {

            try {

                cursor = utils.query(query);
            } catch (SQLException e) {

                Logger.info(DataObject.class.getName(), e.getMessage());
            }
        }

        // The caller must close the returned cursor. Null comes back when there is no database or
        // the query fails.
        return cursor;
    }

    /**
     * Build the data extension data query
     *
     * @return the sql query
     */
    protected QueryBuilder buildDataQuery() {

        QueryBuilder query = new QueryBuilder();

        query.append("SELECT sort_order as _id, key, value, title, subtitle, link, picture_url, table_name, serial_ref FROM data_extensions WHERE table_name = ? AND serial_ref = ? ORDER BY sort_order");
        query.addArgument(getPrefix());
        query.addArgument(Long.toString(getIdentifier()));

        return query;
    }


    /**
     * Replace the {:column:} variables of a template with the values of this object,
     * URL encoding them when encode is set.
     *
     * @param template     the template or null if not found
     * @param context
     * @param latestResult
     * @return the query with values bound
     */
    public String parseTemplate(final Context context, final String template, final Map<String, String> latestResult, final boolean encode) {

        String result = template;

        if (result == null) {
            return null;
        }

        Pattern pattern;

        // With encode set, the template must already be URL-encoded, so "{:" appears as "%7B%3A"
        // and ":}" as "%3A%7D". The encoded pattern accepts only "col" or "table.col". The pipe
        // fallback is recognized only in the plain form, e.g. "{:subtitle|None:}".
        if (encode) {

            pattern = Pattern.compile("%7B%3A(\\w+\\.?\\w*)%3A%7D");
        } else {

            pattern = Pattern.compile("\\{:(\\w+[\\.\\|]?\\w*)+:\\}");
        }

        Matcher matcher = pattern.matcher(result);

        // The matcher walks the original template while result is rewritten. String.replace swaps
        // every copy of a placeholder, so a repeated placeholder is already replaced after its
        // first match.
        while (matcher.find()) {

            String matchedString = matcher.group();
            String column = matchedString.replace(encode ? "%7B%3A" : "{:",
                                                  "");
            column = column.replace(encode ? "%3A%7D" : ":}",
                                    "");

            // Substitute the word 'uid' for 'serial' if we come across it.
            if (column.equals("uid")) {
                column = "serial";
            }

            result = parseMatch(context, result, latestResult, matchedString, column, encode);
        }

        return result;
    }

    /**
     * parse each field
     *
     * @param context
     * @param value
     * @param latestResult
     * @param matchedString
     * @param column
     * @return
     */
    protected String parseMatch(final Context context, final String value, final Map<String, String> latestResult, final String matchedString, final String column, final boolean encode) {

        String result = value;

        // the part after a pipe is the fallback value
        final String[] columns = column.split("\\|");
        final String primaryColumn = columns[0];

        // A column qualified with this object's own prefix is treated as a plain column. With
        // prefix "et", "et.name" becomes "name".
        boolean addPrefix = primaryColumn.startsWith(getPrefix() + ".");

        String newColumn = addPrefix ? primaryColumn.replace(getPrefix() + ".",
                                                             "") : primaryColumn;
        String columnValue = "";

        if (newColumn.indexOf(".") != -1) {

            final String[] results = newColumn.split("\\.");

            // Names with more than one dot are left unreplaced.
            if (results.length == 2) {

                // override the table
                String table = results[0];
                String dstColumn = results[1];

                // In templates, "index" is an alias for the event_type table.
                if (table.equals("index")) {
                    table = "event_type";
                }

                result = replaceMatch(result, latestResult, matchedString, newColumn, table, dstColumn, encode);
            }

        } else {

            // A column of this object's own table takes precedence. The name() branch below is
            // reached only when the table has no name column.
            if (CursorUtils.hasColumn(getDatabase(), getTable(), newColumn)) {

                columnValue = getDataExtension(newColumn);
                if (columnValue == null) {
                    columnValue = "";
                }

                if (latestResult != null) {

                    String rmPatt = latestResult.get(newColumn);
                    if (!TextUtils.isEmpty(rmPatt)) {

                        // The latestResult entry is a regular expression, and every match is
                        // removed from the value.
                        columnValue = columnValue.replaceAll(rmPatt,
                                                             "");
                    }
                }

            } else if (newColumn.equals("name")) {

                columnValue = name();

                if (columnValue == null) {

                    columnValue = SemanticStrings.getDefaultName();
                }
            } else if ("start_time_display".equals(newColumn)) {

                // For any other type columnValue stays empty, so the placeholder is replaced with
                // nothing.
                if (this instanceof EventItem2) {

                    columnValue = ((EventItem2) this).getStartTimeDisplay();
                }
            } else {

                // data extension
                columnValue = getDataExtensionValue(newColumn);
            }

            // A null value, which only the data extension lookup returns, leaves the placeholder
            // in the text.
            if (columnValue != null) {

                if (encode) {

                    try {

                        // UTF-8 is always available in Java, so the catch is not expected to run.
                        // Spaces are encoded as "+".
                        columnValue = URLEncoder.encode(columnValue, "UTF-8");
                    } catch (UnsupportedEncodingException e) {

                        Logger.exception(DataObject.class.getName(), "parseMatch", e);
                    }
                }

                // The whole placeholder, including any "|fallback" part, is replaced with the
                // value of the primary column.
                result = value.replace(matchedString,
                                       columnValue);
            }
        }

        // fall back to secondary column
        if (TextUtils.isEmpty(result) && columns.length >= 2) {
            // The fallback text replaces the whole result, and only when the complete substituted
            // text is empty.
            result = columns[1];
        }

        return result;
    }

    /**
     * Parse the match and replace it based on the column value
     *
     * @param template  the template to parse
     * @param mapping   mapping to use
     * @param keyword   the template variable
     * @param finalCol  the final colum
     * @param tableName the table name
     * @param columnVal the column to get the value
     * @return the parsed template
     */
    protected String replaceMatch(final String template,
                                  final Map<String, String> mapping,
                                  final String keyword,
                                  final String finalCol,
                                  final String tableName,
                                  final String columnVal,
                                  final boolean encode) {

        String result = template;

        // A qualified placeholder is substituted only when its table matches this object's own
        // type. Placeholders for other tables stay in the text.
        if (("event".equals(tableName) && isType("event")) || //
            ("venue".equals(tableName) && isType("venue")) || //
            ("event_type".equals(tableName) && isType("event_type"))) {

            String rVal = getDataExtension(columnVal);

            // A null or empty value leaves the placeholder unchanged.
            if (AppUtil.isNotEmpty(rVal)) {

                if (AppUtil.isNonEmptyMap(mapping)) {

                    String rmPatt = mapping.get(finalCol);
                    if (AppUtil.isNotEmpty(rmPatt)) {

                        rVal = rVal.replaceAll(rmPatt,
                                               "");
                    }
                }

                if (encode) {

                    try {

                        rVal = URLEncoder.encode(rVal,
                                                 "UTF-8");
                    } catch (UnsupportedEncodingException e) {

                        Logger.error(DataObject.class.getName(),
                                     "parseMatch: UnsupportedEncodingException when encoding column value.");
                    }
                }

                result = result.replace(keyword,
                                        rVal);
            }

        }

        return result;
    }

    public int getViewType() {

        return 0;
    }

    /**
     * Get extra info
     *
     * @return
     */
    public String getExtraInfo() {
        return "";
    }

    /**
     * Get the actions of this object
     *
     * @return null by default
     */
    public Session getActions() {
        return null;
    }

    /**
     * Returns the table name
     *
     * @return the table name
     */
    public abstract String getTable();

    /**
     * Get index
     *
     * @param context
     * @param position
     * @return
     */
    public int getIndex(final Context context, final int position) {

        return 0;
    }

    /**
     * Return the prefix
     *
     * @return the prefix
     */
    public String getPrefix() {
        return "do";
    }

    /**
     * The picture of this object, from its row
     *
     * @return the address or null
     */
    public String getPictureUrl() {
        return getStringField("picture_url", null);
    }

    /**
     * The big picture of this object, else its picture
     *
     * @return the address or null
     */
    public String getBigPictureUrl() {
        String big = getStringField("picture_big_url", null);
        return TextUtils.isEmpty(big) ? getPictureUrl() : big;
    }

    /**
     * The subtitle shown in lists
     *
     * @param context
     * @return the subtitle
     */
    public String getSubtitle(final Context context) {
        return getDisplaySubtitle(context);
    }

    /**
     * The text shared for this object, from its row
     *
     * @param context
     * @return the text or null
     */
    public String getShareText(final Context context) {
        return getStringField("share_text", null);
    }

    /**
     * The path of the screens of this object's type, which navigation routes start from
     *
     * @return the path
     */
    public String getNavPath() {
        return "/" + getType();
    }

    /**
     * The favourite mode of this object (0 for none), from its row
     *
     * @return the sort priority
     */
    public int getSortPriority() {
        return getIntegerValue("sort_priority", 0);
    }

    /**
     * Whether the user holds this object (registered for a session, favourite of its type): its
     * state in the user's data is above 0 (1 held, 2 pending)
     *
     * @return true if held
     */
    public boolean isSearchable() {
        return getStatus() > 0;
    }

    /**
     * Post a navigation route to this object
     */
    public void scheduleLoad() {

        Nav nav = new Nav(this);

        // This only posts the route. The bus subscriber does the navigation.
        AppBus.post(new FragmentRoute(nav));
    }

    /**
     * Get the status of this object
     *
     * @return the status
     */
    public int getStatus() {

        return ObjectStatus.getStatus(Controller.getContext(), getType(), getIdentifier());
    }

    /**
     * Return true if the row of this object exists
     *
     * @return true if found
     */
    public boolean exists() {

        // -1 comes back when the row is missing or there is no database.
        return getLongData("serial", -1L) != -1L;
    }

    /**
     * Get serial string
     *
     * @return the serial string
     */
    public String getSerialString() {

        return String.valueOf(serial);
    }

    /**
     * Get the serial number
     *
     * @return the serial number or -1 if not found
     */
    public long getSerial() {
        return serial;
    }

    /**
     * Get the identifier of the object
     *
     * @return the identifier
     */
    public long getIdentifier() {
        // Queries bind getIdentifier(), not serial, so a subclass that overrides it changes which
        // rows they read.
        return serial;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // Equality needs the exact same class, so a subclass instance never equals a parent
        // instance with the same serial.
        if (o != null && getClass() == o.getClass()) {

            DataObject other = (DataObject) o;

            return serial == other.serial;
        }

        return false;
    }

    @Override
    public int hashCode() {

        // Equal objects share a class, so hashCode stays consistent with equals as long as
        // getType() depends only on the class. The cast keeps only the low 32 bits of the serial.
        int result = (int) serial;
        String type = getType();

        return result * 31 + (type != null ? type.hashCode() : 0);
    }


    /**
     * Get the details
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getDetails(final Context context) {

        return new DisplayFormatter(context, this).getDetails();
    }

    /**
     * Get the display title
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getDisplayTitle(final Context context) {

        return new DisplayFormatter(context, this).getDisplayTitle();
    }

    /**
     * Get the display info
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getDisplayInfo(final Context context) {

        return new DisplayFormatter(context, this).getDisplayInfo();
    }

    /**
     * Get the display picture
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getDisplayPicture(final Context context) {

        return new DisplayFormatter(context, this).getDisplayPicture();
    }

    /**
     * Get the display subtitle
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getDisplaySubtitle(final Context context) {

        return new DisplayFormatter(context, this).getDisplaySubtitle();
    }

    /**
     * Get the summary
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getSummaryText(final Context context) {

        return new DisplayFormatter(context, this).getSummary();
    }

    /**
     * Get the description
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getDescription(final Context context) {

        return new DisplayFormatter(context, this).getDescription();
    }

    /**
     * Get the search text
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getSearchText(final Context context) {

        return new DisplayFormatter(context, this).getSearchText();
    }

    /**
     * Get the category names
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getCategoryNamesText(final Context context) {

        return new DisplayFormatter(context, this).getCategoryNames();
    }

    /**
     * Get the extra information
     *
     * @param context
     * @return
     */
    @Deprecated
    public String getExtra(final Context context) {

        return new DisplayFormatter(context, this).getExtra();
    }

    /**
     * Retrieve the long value from the given column
     *
     * @param column the table column
     * @param def    the default if not found
     * @return
     */
    public long getLongData(final String column, final long def) {
        long v = def;

        CursorUtils utils = getDatabase();

        if (utils != null) {

            v = utils.getLong(getTable(), column, "serial = ?", new String[]{String.valueOf(serial)}, null, null, null, def);
        }

        return v;
    }

    /**
     * Get integer value
     *
     * @param column       the column
     * @param defaultValue default value
     * @return the value
     */
    public Integer getIntegerValue(final String column, final Integer defaultValue) {

        Integer v = defaultValue;

        CursorUtils utils = getDatabase();

        if (utils != null) {

            v = utils.getInteger(getTable(), column, "serial = ?", new String[]{String.valueOf(serial)}, null, null, null, defaultValue);
        }

        return v;
    }

    /**
     * Get the value of a column of this object's row
     *
     * @param selectColumn column
     * @return value or null
     */
    public String getDataExtension(final String selectColumn) {

        return getStringField(selectColumn, null);
    }

    /**
     * Look up a value, with an empty string when the value is set but empty
     *
     * @param value        value to lookup
     * @param defaultValue default value if none set
     * @return value
     */
    public String getStringWithDefault(final String value, final String defaultValue) {

        return getStringOrDefault(value, defaultValue, "");
    }

    /**
     * Get string or default
     *
     * @param value        value to lookup
     * @param defaultValue default value if none set
     * @param emptyValue   value to use if value is set, but is empty
     * @return value
     */
    public String getStringOrDefault(final String value, final String defaultValue, final String emptyValue) {

        String v = null;

        CursorUtils utils = getDatabase();

        if (utils != null) {

            v = utils.queryForString(value);
        }

        // Null and empty are told apart: no row or no database gives defaultValue, and an empty
        // value gives emptyValue.
        if (v == null) {
            v = defaultValue;
        } else if (v.equals("")) {
            v = emptyValue;
        }

        return v;
    }

    /**
     * Get double value
     *
     * @param serialValue  value to lookup
     * @param defaultValue default value if none set
     * @return value
     */
    static Double getDoubleValue(final String serialValue, final Double defaultValue) {

        Double v = null;

        CursorUtils utils = DatabaseManager.getDatabase();

        if (utils != null) {

            v = utils.queryForDouble(serialValue);
        }

        if (v == null) {
            v = defaultValue;
        }

        return v;
    }

    /**
     * Get int value
     *
     * @param serialValue  value to lookup
     * @param defaultValue default value if none set
     * @return value
     */
    public static int getIntValue(final String serialValue, final int defaultValue) {

        Double v = null;

        CursorUtils utils = DatabaseManager.getDatabase();

        if (utils != null) {

            v = utils.queryForDouble(serialValue);
        }

        // intValue() truncates toward zero and saturates at the int range. For example, 2.9 gives
        // 2 and 3e10 gives 2147483647.
        return v == null ? defaultValue : v.intValue();
    }

    /**
     * Get the original serial
     *
     * @return the original serial value
     */
    public String getOriginalSerial() {

        // The looked-up value is cached once it is non-empty. A null or empty result is looked up
        // again on the next call.
        if (TextUtils.isEmpty(originalSerial)) {
            originalSerial = getDataExtension("original_serial");
        }

        return originalSerial;
    }


    /**
     * Get long value
     *
     * @param serialValue  value to lookup
     * @param defaultValue default value if none set
     * @return value
     */
    public static long getLongValue(final String serialValue, final long defaultValue) {

        Double v = null;

        CursorUtils utils = DatabaseManager.getDatabase();

        if (utils != null) {

            v = utils.queryForDouble(serialValue);
        }

        // The value is read as a Double, so integers above 2^53 (9,007,199,254,740,992) can come
        // back rounded. A missing row, NULL or no database gives defaultValue.
        return v == null ? defaultValue : v.longValue();
    }

    /**
     * Returns the icon url of the current app
     *
     * @param context
     * @return
     */
    public static String getAppIconUrl(final Context context) {

        String id = AppConfig.getAppId();

        return String.format("http://assets.appvendor.example/apps/%s/%s/appicon.png",
                             context.getString(StringRes.cid),
                             id);
    }

    /**
     * Returns true if this object is exactly the type specified
     *
     * @param type
     * @return
     */
    public boolean isType(final String type) {

        return getType().equals(type);
    }

    /**
     * Same as isType: true if this object is exactly the type specified
     */
    public boolean isOfType(final String type) {
        return isType(type);
    }

    /**
     * The item as the calendar and the reminders see it; null for types that have no times
     */
    public Session getSession() {
        return null;
    }

    /**
     * Whether the user marked this item as a favourite, in the favourites of its type
     */
    public boolean isFavorite() {
        final String type = getType();
        if ("event".equals(type)) {
            return com.selbero.azimov.model.userdata.AgendaStore.isFavorite(getIdentifier());
        } else if ("event_type".equals(type)) {
            return com.selbero.azimov.model.userdata.DayKeys.isFavorite(getIdentifier());
        } else if ("venue".equals(type)) {
            return com.selbero.azimov.model.userdata.VenueResolver.isFavorite(getIdentifier());
        } else if ("attendee".equals(type)) {
            return com.selbero.azimov.model.userdata.AttendeeResolver.isFavorite(getIdentifier());
        }
        return false;
    }

    /**
     * The kind of item whose placeholder picture stands in for this one's: its display type
     */
    public String getCategoryType() {
        return getDetailsDisplayType();
    }

    /**
     * Determine if the table is empty
     *
     * @param table table name
     * @return true if it has no data or there is no database
     */
    public static boolean isEmptyTable(final String table) {

        boolean isEmpty = true;

        CursorUtils utils = DatabaseManager.getDatabase();

        if (utils != null) {

            // A count of zero or less, or no database, counts as empty.
            isEmpty = utils.getInteger(table, "count(*)", null, null, null, null, null, 0).intValue() <= 0;
        }


        return isEmpty;
    }


    /**
     * Query a data extension by key
     *
     * @param key data extension key
     * @return value
     */
    public String getDataExtensionValue(final String key) {

        String value = null;

        QueryBuilder query = buildDataExtensionQuery(key);

        Cursor cursor = null;

        try {

            CursorUtils utils = getDatabase();

            if (utils != null) {

                cursor = utils.query(query);
            }

            if (cursor != null && cursor.moveToFirst()) {

                // Index 1 is the value column of buildDataExtensionQuery(). Only the first row by
                // sort_order is used.
                value = cursor.getString(1);
            }
        } catch (Exception e) {

            // Any failure is logged and gives null. The cursor is closed in every case.
            Logger.info(DataObject.class.getName(), "getDataExtensionByKey: " + e.getMessage());
        } finally {

            CursorUtils2.closeQuietly(cursor);
        }

        return value;
    }

    /**
     * Query run on the database for a data object
     */
    public abstract static class ObjectQuery extends CursorQuery {

        protected ObjectQuery(final String sql) {
            super(sql);
        }

        /**
         * Get the query arguments
         *
         * @param object the data object
         * @return the arguments
         */
        protected String[] getArguments(final DataObject object) {
            // This binds one argument, the identifier. Queries with other placeholders must
            // override this method.
            return new String[]{Long.toString(object.getIdentifier())};
        }

        /**
         * Run the query and pass the first row to the object
         *
         * @param object the data object
         */
        public void runQuery(final DataObject object) {

            // This holds the same lock as close(), so a close from another thread cannot run while
            // the cursor is in use.
            synchronized (lock) {

                String message = buildSql(object);

                try {

                    SQLiteDatabase database = getDatabase();

                    cursor = database == null ? null : database.rawQuery(sql, getArguments(object));

                    if (cursor != null && cursor.moveToFirst()) {

                        // Only the first row is passed on. When there is none, bindCursor() is not
                        // called and the object keeps its defaults.
                        bindCursor(object, cursor);
                    }
                } catch (Throwable e) {

                    // Errors are logged and not rethrown, so the caller cannot tell a failed load
                    // from an empty one.
                    Logger.exception(this, message, e);
                } finally {

                    if (cursor != null) {
                        // The field keeps the closed cursor. close() skips it because it checks
                        // isClosed().
                        cursor.close();
                    }
                }
            }
        }

        /**
         * Get database
         *
         * @return the database or null
         */
        protected SQLiteDatabase getDatabase() {

            CursorUtils utils = DatabaseManager.getDatabase();

            if (utils != null) {
                return utils.getDatabase();
            }

            return null;
        }

        @Override
        public void close() throws SQLiteException {
            super.close();
        }

        protected abstract void bindCursor(DataObject object, Cursor cursor) throws SQLException;

        protected abstract String buildSql(DataObject object);
    }

    /**
     * Holds a query and its cursor
     */
    static class CursorQuery {

        /**
         * Guarded by lock. load() and close() both touch it only while holding it.
         */
        protected Cursor cursor;
        protected final Object lock = new Object();
        protected final String sql;

        CursorQuery(final String sql) {
            this.sql = sql;
        }

        /**
         * Close the cursor
         */
        public void close() throws SQLiteException {

            synchronized (lock) {

                if (cursor != null && !cursor.isClosed()) {

                    cursor.close();
                    cursor = null;
                }
            }
        }
    }
}
