package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.favorite2.FavoriteHelper;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.SQLException;

/**
 * A session of the agenda: a row of the "event" table, held at a venue, in categories, with a
 * start and a stop time.
 */
public class EventItem2 extends DataObject {

    /**
     * The columns of the session lists, in the order the list queries select them
     */
    private static final ColumnList COLUMNS = new ColumnList("event.serial",
                                                             "event.name",
                                                             "event.subtitle",
                                                             "event.time_start",
                                                             "event.time_stop",
                                                             "event.time_display",
                                                             "event.picture_url",
                                                             "venue.serial",
                                                             "venue.name|venue.name AS venue",
                                                             "venue.details_display_type");

    /** The joins that the columns need */
    private static final String FROM = " FROM event LEFT JOIN venue ON event.venue = venue.serial";

    /**
     * Which sessions a list shows: those running now or those still to come
     */
    public enum TimeFilter {
        NOW, FUTURE, ALL
    }

    protected Date startDate;
    protected Date endDate;
    protected String timeDisplay;
    protected long venueId = -1;
    protected String pictureUrl;

    public EventItem2(final long serial) {
        super(serial);
    }

    public static ColumnList getColumns() {
        return COLUMNS;
    }

    public static ColumnList getColumnMap() {
        return COLUMNS;
    }

    public static ColumnList getSelectColumns() {
        return COLUMNS;
    }

    @Override
    public String getType() {
        return "event";
    }

    @Override
    public String getTable() {
        return "event";
    }

    @Override
    public String getPrefix() {
        return "e";
    }

    /**
     * The favourite index that a tap on the star gives, stored here before the FavoriteEvent that
     * redraws the star: a favourite (1) becomes 0, any other state 1. With ranked favourites (a
     * maximum rank above 2, as ItemFactory gives them) the next rank, and 0 after the highest.
     */
    @Override
    public int getIndex(final Context context, final int position) {
        if (FavoriteHelper.getMaxRank() <= 2) {
            final int index = position == 1 ? 0 : 1;
            AgendaStore.setFavorite(getIdentifier(), index == 1);
            return index;
        }
        return AgendaStore.nextRank(getIdentifier(), position);
    }

    @Override
    protected void loadData() {
        new Hydrator("SELECT name, summary, subtitle, time_start, time_stop, time_display, venue, picture_url"
                     + " FROM event WHERE serial = ?1").runQuery(this);
    }

    public Date getStartDate() {
        ensureLoaded();
        return startDate;
    }

    public Date getEndDate() {
        ensureLoaded();
        return endDate;
    }

    public String getStartTimeDisplay() {
        ensureLoaded();
        return TextUtils.isEmpty(timeDisplay) ? formatTimeRange(startDate, endDate, null) : timeDisplay;
    }

    public long getVenueId() {
        ensureLoaded();
        return venueId;
    }

    public String getPictureUrl() {
        ensureLoaded();
        return pictureUrl;
    }

    public String getTwitterKeywords() {
        return getStringField("twitter_keywords", null);
    }

    public String getExtendedProperties() {
        return getStringField("extended_properties", null);
    }

    /**
     * A value of the session's row, or of its data extensions
     */
    public String getProperty(final String key) {
        String value = CursorUtils.hasColumn(getDatabase(), "event", key) ? getStringField(key, null) : null;
        return value != null ? value : getDataExtensionValue(key);
    }

    /**
     * The first category of the session
     */
    public Category getCategory() {
        CursorUtils utils = getDatabase();
        if (utils == null) {
            return null;
        }
        long category = utils.getLong("event_event_category_links", "event_category", "event = ?",
                                      new String[]{Long.toString(getIdentifier())}, null, null, null, -1);
        return category == -1 ? null : new Category(category);
    }

    /**
     * The serials of the session's categories; empty without a database
     */
    public List<String> getCategoriesSerials() {
        List<String> serials = new ArrayList<>();
        CursorUtils utils = getDatabase();
        if (utils == null) {
            return serials;
        }
        Cursor cursor = utils.rawQuery("SELECT event_category FROM event_event_category_links WHERE event = ?",
                                       new String[]{Long.toString(getIdentifier())});
        try {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) {
                    serials.add(cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
        return serials;
    }

    public CategoryList getCategories(final Context context) {
        return getCategoriesQuery(context);
    }

    public CategoryList queryEventCategories(final Context context) {
        return getCategoriesQuery(context);
    }

    /**
     * The serials of the sessions linked to this one, comma separated
     */
    public String getRelatedEventSerials() {
        CursorUtils utils = getDatabase();
        if (utils == null) {
            return null;
        }
        Cursor c = null;
        List<String> serials = new ArrayList<>();
        try {
            c = utils.rawQuery("SELECT related_event FROM event_related_event_links WHERE event = ?",
                               new String[]{Long.toString(getIdentifier())});
            while (c.moveToNext()) {
                serials.add(Long.toString(c.getLong(0)));
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            CursorUtils2.closeQuietly(c);
        }
        return TextUtils.join(",", serials);
    }

    // ---- lists of sessions

    private static QueryBuilder select() {
        return new QueryBuilder("SELECT " + COLUMNS.getSelect() + FROM);
    }

    /**
     * The sessions with the given serials, by start time
     */
    public static CategoryList createLoader(final Context context, final List<Long> serials) {
        QueryBuilder query = select();
        query.append(" WHERE event.serial IN (");
        query.appendArguments(serials);
        query.append(") ORDER BY event.time_start");
        return new CategoryList(context, query);
    }

    /**
     * The sessions linked to the index entry (speaker, exhibitor, ...) with the given serial
     */
    public static CategoryList createEntryLoader(final Context context, final long entrySerial) {
        QueryBuilder query = select();
        query.append(" JOIN event_event_type_links l ON l.event = event.serial WHERE l.event_type = ?"
                     + " ORDER BY event.time_start");
        query.addArgument(Long.toString(entrySerial));
        return new CategoryList(context, query);
    }

    /**
     * This session and the sessions of the same parent as this one
     */
    public CategoryList createSiblingsLoader(final Context context) {
        QueryBuilder query = select();
        query.append(" WHERE event.serial = ? OR event.serial IN (SELECT event_child FROM event_event_links"
                     + " WHERE event_parent = (SELECT event_parent FROM event_event_links WHERE event_child = ? LIMIT 1))"
                     + " ORDER BY event.time_start");
        query.addArgument(Long.toString(getIdentifier()));
        query.addArgument(Long.toString(getIdentifier()));
        return new CategoryList(context, query);
    }

    /**
     * The sessions held within this one
     */
    public CategoryList getSessionEventsLoader(final Context context) {
        QueryBuilder query = select();
        query.append(" JOIN event_event_links l ON l.event_child = event.serial WHERE l.event_parent = ?"
                     + " ORDER BY event.time_start");
        query.addArgument(Long.toString(getIdentifier()));
        return new CategoryList(context, query);
    }

    /**
     * The sessions held within this one, each with its date and the price and ticket link of its
     * data extensions (the rows of the tickets section)
     */
    public CategoryList createLoader(final Context context) {
        QueryBuilder query = new QueryBuilder("SELECT " + COLUMNS.getSelect() + ", event.time_start AS date, ("
                                              + buildExtensionQuery("price", "event.serial", "e") + ") AS price, ("
                                              + buildExtensionQuery("ticket_url", "event.serial", "e") + ") AS ticket_url" + FROM);
        query.append(" JOIN event_event_links l ON l.event_child = event.serial WHERE l.event_parent = ?"
                     + " ORDER BY event.time_start");
        query.addArgument(Long.toString(getIdentifier()));
        return new CategoryList(context, query);
    }

    /**
     * The sessions linked to this one, for the sessions list of its detail screen
     */
    public CategoryList queryEventList(final Context context) {
        QueryBuilder query = select();
        query.append(" JOIN event_related_event_links r ON r.related_event = event.serial WHERE r.event = ?"
                     + " ORDER BY event.time_start");
        query.addArgument(Long.toString(getIdentifier()));
        return new CategoryList(context, query);
    }

    /**
     * The id of the session's live stream, from its row or its data extensions; null for none
     */
    public String getLiveSessionId() {
        return getProperty("live_session_id");
    }

    /**
     * Open the detail screen of this session
     */
    public void open() {
        scheduleLoad();
    }

    public CategoryList getSessionLoader(final Context context) {
        return getSessionEventsLoader(context);
    }

    /**
     * The parent session of a session, or -1
     */
    public static long getParentSerial(final long serial) {
        CursorUtils utils = DatabaseManager.getDatabase();
        return utils == null ? -1 : utils.getLong("event_event_links", "event_parent", "event_child = ?",
                                                  new String[]{Long.toString(serial)}, null, null, null, -1);
    }

    public static long findSerialByOriginal(final String originalSerial) {
        return querySerial("event", originalSerial);
    }

    /**
     * The row of a session list cursor that is running now or comes next, or -1
     */
    public static int findCurrentPosition(final Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return -1;
        }
        int stopIndex = COLUMNS.indexOf("event.time_stop");
        Date now = DateUtils2.now();
        do {
            Date stop = DateUtils2.parse(cursor.getString(stopIndex));
            if (stop != null && !stop.before(now)) {
                return cursor.getPosition();
            }
        } while (cursor.moveToNext());
        return -1;
    }

    /**
     * The names of the channels (categories) of the quiz sessions
     */
    public static String[] getChannelNames(final Context context) {
        List<String> names = new ArrayList<>();
        CursorUtils utils = DatabaseManager.getDatabase();
        if (utils == null) {
            return new String[0];
        }
        Cursor c = null;
        try {
            c = utils.rawQuery("SELECT DISTINCT name FROM event_category ORDER BY sort_order, name");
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

    // ---- times

    private static String time(final Date date) {
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.getDefault());
        format.setTimeZone(DateUtils2.getTimeZone());
        return format.format(date);
    }

    /**
     * "start - stop" of a session, or its display text when it has one
     */
    public static String formatTime(final String start, final String stop, final String display) {
        if (!TextUtils.isEmpty(display)) {
            return display;
        }
        return formatTimeRange(DateUtils2.parse(start), DateUtils2.parse(stop), null);
    }

    public static String formatTimeRange(final Date start, final Date stop, final String display) {
        if (!TextUtils.isEmpty(display)) {
            return display;
        }
        if (start == null) {
            return "";
        }
        return stop == null ? time(start) : time(start) + " - " + time(stop);
    }

    /**
     * This session as the calendar and the reminders see it
     */
    public EventReminders toSession() {
        return new EventReminders(this);
    }

    @Override
    public EventReminders getSession() {
        return toSession();
    }

    /**
     * A session of the user's agenda as the calendar and the reminders see it
     */
    public static class EventReminders extends AgendaSession {

        private final EventItem2 item;

        public EventReminders(final EventItem2 item) {
            this.item = item;
        }

        public EventItem2 getEventItem() {
            return item;
        }

        public boolean isValid() {
            return item != null && item.getStartDate() != null;
        }

        public long getSerial() {
            return item.getSerial();
        }

        @Override
        protected String key() {
            return "event_" + item.getIdentifier();
        }

        @Override
        protected long serial() {
            return item.getIdentifier();
        }

        @Override
        protected String title() {
            return item.name();
        }

        @Override
        protected String subtitle() {
            return item.getSubtitle();
        }

        @Override
        protected String location() {
            long venue = item.getVenueId();
            return venue > 0 ? new Venue(venue).name() : null;
        }

        @Override
        protected String description() {
            return item.getSummary();
        }

        @Override
        protected String imageUrl() {
            return item.getPictureUrl();
        }

        @Override
        public Date getStartDate() {
            return item.getStartDate();
        }

        @Override
        public Date getEndDate() {
            return item.getEndDate();
        }
    }

    private static class Hydrator extends ObjectQuery {

        Hydrator(final String sql) {
            super(sql);
        }

        @Override
        protected void bindCursor(final DataObject object, final Cursor c) throws SQLException {
            EventItem2 item = (EventItem2) object;
            item.name = CursorUtils.getString(c, 0, null);
            item.summary = CursorUtils.getString(c, 1, null);
            item.title = CursorUtils.getString(c, 2, null);
            item.startDate = CursorUtils.getDate(c, 3);
            item.endDate = CursorUtils.getDate(c, 4);
            item.timeDisplay = CursorUtils.getString(c, 5, null);
            item.venueId = c.isNull(6) ? -1 : c.getLong(6);
            item.pictureUrl = CursorUtils.getString(c, 7, null);
        }

        @Override
        protected String buildSql(final DataObject object) {
            return "hydrate( " + object.getIdentifier() + " )";
        }
    }
}
