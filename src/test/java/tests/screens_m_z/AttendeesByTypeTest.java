package tests.screens_m_z;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.FlagCache;

import org.junit.Test;

import tests.data.LoginTest;

import static org.junit.Assert.assertFalse;

/**
 * A favourites tab over the attendee table (CONFIG_fav_tabs) lists the attendees
 * of its types (TypedListFragment), and a tap opens one (a class of its own: a login stays for
 * the rest of the JVM's tests).
 */
public class AttendeesByTypeTest extends AppTest {

    @Test
    public void attendeeTabListsTheAttendeesOfItsTypeAndOpensOne() {
        start();
        DatabaseManager.getDatabase().getDatabase().execSQL("INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)",
                new Object[]{"CONFIG_fav_tabs", "[{\"tab_name\": \"Speakers\", \"type\": \"speaker\", \"sql_table\": \"attendee\"}]"});
        Settings.initIfNeeded();
        FlagCache.getInstance().clear();
        LoginTest.logInAsSampleAttendee(app);
        open("/favorites");
        assertShows("Anna Berger");
        assertShows("Jonas Keller");
        assertFalse(texts().contains("Lena Hoffmann"));

        app.press("Anna Berger");
        // the attendee's page in place of the list
        assertShows("Mobile Architect");
        assertFalse(texts().contains("Jonas Keller"));
    }
}
