package com.selbero.azimov.model.userdata;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.interfaces.Session;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The user's agenda: the sessions marked as favourites, with their reminders.
 */
public final class AgendaStore {

    private static final FavoriteTable TABLE = new FavoriteTable("event");

    private AgendaStore() {
    }

    public static int getState(final long serial) {
        return TABLE.getState(serial);
    }

    public static boolean isFavorite(final long serial) {
        return TABLE.isFavorite(serial);
    }

    public static boolean isFavorite(final Long serial) {
        return serial != null && isFavorite(serial.longValue());
    }

    public static boolean isInAgenda(final long serial) {
        return isFavorite(serial);
    }

    public static void setFavorite(final long serial, final boolean favorite) {
        TABLE.setFavorite(serial, favorite);
    }

    public static void setFavorite(final Long serial, final boolean favorite) {
        setFavorite(serial.longValue(), favorite);
    }

    /**
     * Store a session's next favourite rank (0 after the highest takes it out of the favourites)
     */
    public static int nextRank(final long serial, final int rank) {
        return TABLE.nextRank(serial, rank);
    }

    public static Cursor queryAll() {
        return TABLE.queryUnsynced();
    }

    public static Cursor queryFavorites() {
        return TABLE.queryFavoriteRows();
    }

    public static void processSynced(final List syncRefs) {
        TABLE.markSynced(syncRefs);
    }

    /**
     * The sessions of the agenda as the calendar and the reminders see them
     */
    public static List<Session> getAllItems() {
        List<Session> sessions = new ArrayList<>();
        for (EventItem2 item : getEvents()) {
            sessions.add(item.toSession());
        }
        return sessions;
    }

    /**
     * The sessions of the agenda
     */
    public static List<EventItem2> getEvents() {
        List<EventItem2> events = new ArrayList<>();
        for (Long serial : TABLE.favoriteSerials()) {
            events.add(new EventItem2(serial));
        }
        return events;
    }

    /**
     * The sessions of the agenda whose times overlap those of the session
     *
     * @param includeSelf whether the session itself counts
     */
    public static long[] findConflicts(final EventItem2 item, final boolean includeSelf) {
        List<Long> conflicts = new ArrayList<>();
        Date start = item.getStartDate();
        Date end = item.getEndDate();
        if (start != null && end != null) {
            for (EventItem2 other : getEvents()) {
                if (!includeSelf && other.getIdentifier() == item.getIdentifier()) {
                    continue;
                }
                Date otherStart = other.getStartDate();
                Date otherEnd = other.getEndDate();
                if (otherStart != null && otherEnd != null && otherStart.before(end) && start.before(otherEnd)) {
                    conflicts.add(other.getIdentifier());
                }
            }
        }
        long[] result = new long[conflicts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = conflicts.get(i);
        }
        return result;
    }

    private static QueryBuilder agendaQuery(final String[] types) {
        List<Long> serials = TABLE.favoriteSerials();
        QueryBuilder query = new QueryBuilder("SELECT " + EventItem2.getSelectColumns().getSelect()
                                              + " FROM event LEFT JOIN venue ON event.venue = venue.serial"
                                              + " WHERE event.serial IN (");
        query.appendArguments(serials);
        query.append(")");
        if (types != null && types.length > 0) {
            query.append(" AND event.details_display_type IN (");
            query.appendArguments(Arrays.asList(types));
            query.append(")");
        }
        query.append(" ORDER BY event.time_start");
        return query;
    }

    /**
     * The sessions of the agenda (of the given display types, all for none), by start time
     */
    public static CategoryList createLoader(final Context context, final String[] types) {
        return new CategoryList(context, agendaQuery(types));
    }

    public static CategoryList buildCategoryList(final Context context, final String[] types) {
        return createLoader(context, types);
    }

    // ---- reminders and the calendar

    public static void setReminder(final EventItem2 item, final int minutes) {
        item.toSession().isOfType(minutes);
    }

    /**
     * Mark the alert of a reminder (by its request code, the session's serial) as shown or not
     */
    public static void markReminder(final int requestCode, final boolean shown) {
        new EventItem2(requestCode).toSession().setAlert(shown);
    }

    public static void setAddToCalendar(final EventItem2 item, final boolean add) {
        Preferences.getInstance().putBoolean("agenda_add_to_calendar_event_" + item.getIdentifier(), add);
    }

    /**
     * Mark a session as put into the agenda by the server (a feedback answer), not by the user
     */
    public static void setInjected(final Long serial, final boolean injected) {
        if (serial != null) {
            Preferences.getInstance().putBoolean("injected_" + serial, injected);
        }
    }

    // ---- keys

    /**
     * The key of the user whose agenda this is
     */
    public static String getUserId() {
        return AppConfig.getCurrentUser();
    }

    /**
     * The key under which lists group the agenda's sessions by day
     */
    public static String getDateKey() {
        return "event.time_start";
    }
}
