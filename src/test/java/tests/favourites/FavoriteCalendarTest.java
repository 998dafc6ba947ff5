/*
 * Checks that starring sessions writes calendar events at once when a default calendar is set. The
 * test grants both calendar permissions, registers the nested Calendar provider under the
 * CalendarContract authority, turns on AgendaUtil's add-to-calendar flag with calendar id 1, then
 * stars the first two sessions of the events list. Calendar backs every provider call with an
 * in-memory SQLite database whose table is named by the URI's first path segment. titlesOnceThey
 * polls that database until the expected number of events appears.
 */
package tests.favourites;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.util.AgendaUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * With a calendar chosen for all favourites, a new favourite is in that calendar
 * at once.
 */
public class FavoriteCalendarTest extends AppTest {

    @Test
    public void aNewFavouriteIsInTheChosenCalendarAtOnce() {
        // Both permissions are granted up front, so the starring below runs with calendar access
        // already held.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        open("/events");
        // the calendar "Work" takes all favourites, as the reminder picker's choice for all leaves it
        AgendaUtil.setAddToCalendarDefault(true);
        // Id 1 is the _id of the single Work row that the provider's onCreate inserts.
        AgendaUtil.setDefaultCalendarId(1);

        FavoritesTest.stars(app.current()).get(0).performClick();
        assertEquals("[Accessible Interfaces]", calendar.titlesOnceThey(1));
        FavoritesTest.stars(app.current()).get(1).performClick();
        // The query sorts by title, so this list is alphabetical rather than in starring order.
        assertEquals("[Accessible Interfaces, Closing Panel]", calendar.titlesOnceThey(2));
    }

    /**
     * Stands in for the device's calendar provider (a host): one calendar, "Work", and the events
     * that are inserted into it, in an in-memory database.
     */
    public static class Calendar extends ContentProvider {
        /**
         * Created in onCreate; every query, insert, update and delete of this provider goes to it.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives SQLite an in-memory database, so each provider instance starts
            // with nothing but the Work calendar.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
                       + " dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, eventLocation TEXT)");
            db.execSQL("INSERT INTO calendars (_id, calendar_displayName) VALUES (1, 'Work')");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(0);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI carries the new row id, for example ending in events/1 for the
            // first event.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** The titles of the calendar's events, once there are so many (or the wait ends). */
        String titlesOnceThey(int count) {
            List<String> titles = new ArrayList<>();
            // The loop allows up to 100 rounds of 100 ms settling each and stops as soon as the
            // count matches. Otherwise it returns whatever titles the last read found.
            for (int i = 0; i < 100 && titles.size() != count; i++) {
                AppRunner.settle(100);
                // The list is cleared each round, so it holds only the latest read and not an
                // accumulation.
                titles.clear();
                try (Cursor c = db.rawQuery("SELECT title FROM events ORDER BY title", null)) {
                    while (c.moveToNext()) titles.add(c.getString(0));
                }
            }
            return titles.toString();
        }
    }
}
