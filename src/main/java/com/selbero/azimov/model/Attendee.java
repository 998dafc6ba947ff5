package com.selbero.azimov.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.QueryBuilder;

import java.util.Arrays;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * A person attending the event: a row of the "attendees" table of the attendee database that is
 * attached to the event database (AS attendees) for the logged-in attendee's own record, of the
 * event database's for the others.
 */
public class Attendee extends DataObject {

    private static final String TABLE = "attendees";

    /** Indexes of the columns of the attendee lists */
    public static final int ID = 0;
    public static final int FIRST_NAME = 1;
    public static final int LAST_NAME = 2;
    public static final int THUMBNAIL = 3;
    public static final int SUBTITLE = 4;

    private static final String LIST_COLUMNS = "a.serial AS _id, a.first_name, a.last_name, a.picture_url, a.subtitle";

    /**
     * The columns of an attendee kept with a meeting in the user data
     */
    public enum Column {
        serial, first_name, last_name, picture_url, subtitle
    }

    protected String firstName;
    protected String lastName;
    protected String pictureUrl;
    protected String pictureBigUrl;
    protected String subtitle;

    public Attendee(final long serial) {
        super(serial);
    }

    /**
     * An attendee read from a row of the Column columns
     */
    public Attendee(final Cursor cursor) {
        super(cursor.getLong(Column.serial.ordinal()));
        firstName = cursor.getString(Column.first_name.ordinal());
        lastName = cursor.getString(Column.last_name.ordinal());
        pictureUrl = cursor.getString(Column.picture_url.ordinal());
        subtitle = cursor.getString(Column.subtitle.ordinal());
        name = join(firstName, lastName);
        initialized = true;
    }

    /**
     * The full name: first and last name, either of which may be null, joined by a space and trimmed
     */
    public static String join(final String first, final String last) {
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    @Override
    public String getType() {
        return "attendee";
    }

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getPrefix() {
        return "a";
    }

    @Override
    protected void loadData() {
        new Hydrator("SELECT first_name, last_name, picture_url, picture_big_url, subtitle"
                     + " FROM " + own(TABLE) + " WHERE serial = ?1").runQuery(this);
    }

    @Override
    protected QueryBuilder buildDataExtensionQuery(final String key) {
        QueryBuilder query = super.buildDataExtensionQuery(key);
        return query.setSql(query.getSql().replace(" FROM data_extensions ", " FROM " + own("data_extensions") + " "));
    }

    /**
     * The table of the attendee database for the logged-in attendee's own record, where the
     * changelist of a profile update changes it (AttendeeSync.applyChanges; getCurrentUser attaches
     * the changed copy), else the event database's: an unqualified name reads the event database,
     * which holds tables of the same names
     */
    private String own(final String table) {
        AttendeeSync sync = AttendeeSync.getInstance();
        return sync.isAttendee(this) && sync.getCurrentUser() != null ? "attendees." + table : table;
    }

    public long getId() {
        return getIdentifier();
    }

    public boolean hasSerial() {
        return getIdentifier() > 0 && exists();
    }

    /**
     * Whether the attendee is a row of the attendee database
     */
    public boolean isValid() {
        return hasSerial();
    }

    public String getFirstName() {
        ensureLoaded();
        return firstName;
    }

    public String getLastName() {
        ensureLoaded();
        return lastName;
    }

    public String getPictureUrl() {
        ensureLoaded();
        return pictureUrl;
    }

    public String getImageUrl() {
        return getPictureUrl();
    }

    public String getPictureBigUrl() {
        ensureLoaded();
        return TextUtils.isEmpty(pictureBigUrl) ? pictureUrl : pictureBigUrl;
    }

    public String getBigPictureUrl() {
        return getPictureBigUrl();
    }

    @Override
    public String getSubtitle() {
        ensureLoaded();
        return subtitle == null ? "" : subtitle;
    }

    /**
     * A column of the attendee's row, or null
     */
    public String getField(final String column) {
        return CursorUtils.hasColumn(getDatabase(), TABLE, column) ? getStringField(column, null) : null;
    }

    /**
     * Keep the attendee's columns in the user data, where meetings refer to it
     */
    public void prepareForSave() {
        ensureLoaded();
        ContentValues values = new ContentValues();
        values.put(Column.serial.name(), getIdentifier());
        values.put(Column.first_name.name(), firstName);
        values.put(Column.last_name.name(), lastName);
        values.put(Column.picture_url.name(), pictureUrl);
        values.put(Column.subtitle.name(), subtitle);
        UserDataDatabase.getInstance().getWritableDb()
                        .insertWithOnConflict("meeting_attendee", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static long findSerialByOriginal(final String originalSerial) {
        CursorUtils utils = DatabaseManager.getDatabase();
        return utils == null || originalSerial == null ? -1
               : utils.getLong(TABLE, "serial", "original_serial = ?", new String[]{originalSerial}, null, null, null, -1);
    }

    /**
     * The attendee whose badge carries the code, or null
     */
    public static Long findIdByBadge(final Context context, final String badgeId) {
        CursorUtils utils = DatabaseManager.getDatabase();
        if (utils == null || badgeId == null) {
            return null;
        }
        long id = utils.getLong(TABLE, "serial", "badge_id = ?", new String[]{badgeId}, null, null, null, -1);
        return id == -1 ? null : id;
    }

    // ---- lists

    private static QueryBuilder select() {
        return new QueryBuilder("SELECT " + LIST_COLUMNS + " FROM " + TABLE + " a");
    }

    private static CategoryList list(final Context context, final QueryBuilder query) {
        query.append(" ORDER BY a.last_name COLLATE NOCASE, a.first_name COLLATE NOCASE");
        return new CategoryList(context, query);
    }

    /**
     * All attendees of a table
     */
    public static CategoryList queryAll(final Context context, final String table) {
        return new CategoryList(context, new QueryBuilder("SELECT " + LIST_COLUMNS + " FROM " + table + " a"
                                                          + " ORDER BY a.last_name COLLATE NOCASE, a.first_name COLLATE NOCASE"));
    }

    /**
     * The attendees of a table whose type is one of the given ones
     */
    public static CategoryList queryByTypes(final Context context, final String table, final String[] types) {
        if (types == null) {
            return queryAll(context, table);
        }
        QueryBuilder query = new QueryBuilder("SELECT " + LIST_COLUMNS + " FROM " + table + " a WHERE a.type IN (");
        query.appendArguments(Arrays.asList(types));
        query.append(")");
        return list(context, query);
    }

    /**
     * The attendees whose serials are in the comma separated list
     */
    public static CategoryList queryBySerials(final Context context, final String serials) {
        QueryBuilder query = select().append(" WHERE a.serial IN (");
        query.appendArguments(Arrays.asList(TextUtils.isEmpty(serials) ? new String[0] : serials.split(",")));
        query.append(")");
        return list(context, query);
    }

    /**
     * The attendees whose names contain the text
     */
    public static CategoryList createSearchLoader(final Context context, final String text) {
        QueryBuilder query = select().append(" WHERE (a.first_name || ' ' || a.last_name) LIKE ?");
        query.addArgument("%" + (text == null ? "" : text) + "%");
        return list(context, query);
    }

    /**
     * The attendees listed since a time stamp
     */
    public static CategoryList queryAttendees(final Context context, final String timestamp) {
        QueryBuilder query = select().append(" WHERE 1");
        if (!TextUtils.isEmpty(timestamp)) {
            query.append(" AND a.modified >= ?");
            query.addArgument(timestamp);
        }
        return list(context, query);
    }

    /**
     * The attendees of a category (all for -1) and a top filter
     */
    public static CategoryList queryAttendees(final Context context, final long categorySerial, final String topFilter) {
        QueryBuilder query = select().append(" WHERE 1");
        if (categorySerial != -1) {
            query.append(" AND a.serial IN (SELECT attendee FROM attendee_category_links WHERE category = ?)");
            query.addArgument(Long.toString(categorySerial));
        }
        if (!TextUtils.isEmpty(topFilter)) {
            query.append(" AND a.top_filter_ref = ?");
            query.addArgument(topFilter);
        }
        return list(context, query);
    }

    /**
     * The attendees of a category (all for -1) whose serials are in the comma separated list, in
     * the attendee database of the time stamp (the attached one: the rows carry no time stamp)
     */
    public static CategoryList queryAttendees(final Context context, final long categorySerial, final String serials,
                                              final String timestamp) {
        QueryBuilder query = select().append(" WHERE a.serial IN (");
        query.appendArguments(Arrays.asList(TextUtils.isEmpty(serials) ? new String[0] : serials.split(",")));
        query.append(")");
        if (categorySerial != -1) {
            query.append(" AND a.serial IN (SELECT attendee FROM attendee_category_links WHERE category = ?)");
            query.addArgument(Long.toString(categorySerial));
        }
        return list(context, query);
    }

    /**
     * Add the attendee to the user's favourites, or take it out
     */
    public static void toggleFavorite(final Long serial) {
        if (serial != null) {
            com.selbero.azimov.model.userdata.AgendaStore.setFavorite(
                    serial, !com.selbero.azimov.model.userdata.AgendaStore.isFavorite(serial));
        }
    }

    public static void toggleFavorite(final long serial) {
        toggleFavorite(Long.valueOf(serial));
    }

    // ---- screens

    /**
     * Open the profile screen of an attendee
     */
    public static void openProfile(final long serial) {
        new Attendee(serial).scheduleLoad();
    }

    /**
     * Open the profile of the attendee for editing
     */
    public static void edit(final long serial) {
        openProfile(serial);
    }

    private static class Hydrator extends ObjectQuery {

        Hydrator(final String sql) {
            super(sql);
        }

        @Override
        protected void bindCursor(final DataObject object, final Cursor c) throws SQLException {
            Attendee attendee = (Attendee) object;
            attendee.firstName = CursorUtils.getString(c, 0, null);
            attendee.lastName = CursorUtils.getString(c, 1, null);
            attendee.pictureUrl = CursorUtils.getString(c, 2, null);
            attendee.pictureBigUrl = CursorUtils.getString(c, 3, null);
            attendee.subtitle = CursorUtils.getString(c, 4, null);
            // the thumbnail's address, as DataObject's summary is where the detail header and the
            // cards load it from (DetailHeaderSection.loadImage, MatchCardHolder)
            attendee.summary = attendee.pictureUrl;
            attendee.name = join(attendee.firstName, attendee.lastName);
        }

        @Override
        protected String buildSql(final DataObject object) {
            return "hydrate( " + object.getIdentifier() + " )";
        }
    }
}
