/*
 * Each test opens one side-menu route with open() and checks the texts it shows. The settings test
 * reads the push opt-in flag from the Product singleton's push component around each press. The
 * search tests set the search field's text, advance the main looper's clock by a second, then
 * follow to the screen the search produced.
 */
package tests.screens_m_z;

import android.widget.EditText;

import app.appinfo.Product;
import app.push.PushAppComponent;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.AppRunner;

import org.junit.Test;

import android.os.Looper;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The screens that the side menu opens (schedule, venues, settings, search, favourites).
 */
public class MenuScreensTest extends AppTest {

    @org.junit.Before
    public void log() {
        // Boolean.getBoolean reads the system property named log, so Robolectric's log goes to
        // standard out only when the JVM is started with that property set to true; otherwise the
        // default log stream stays.
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @Test
    public void scheduleShowsTheDaysAndTheirSessions() {
        open("/schedule");
        assertShows("Wed");
        assertShows("Thu");
        assertShows("Day 1 opening");
        assertShows("Day 2 closing");
    }

    @Test
    public void scheduleWithCategoriesShowsSessionsAndTheirKinds() {
        open("/schedule_with_categories");
        assertShows("Opening Keynote");
        assertShows("Workshop");
        assertShows("Thu");
    }

    @Test
    public void venuesListTheRooms() {
        open("/venues");
        assertShows("Main Hall");
        assertShows("Room B");
    }

    /**
     * The test compares the flag with its own starting value, not a fixed one, so it holds whether
     * push starts enabled or not: one press flips it and a second press brings it back.
     */
    @Test
    public void settingsTogglePushOptIn() {
        open("/settings");
        boolean before = pushOptIn();
        app.press("Settings push opt in");
        assertNotEquals(before, pushOptIn());
        app.press("Settings push opt in");
        assertTrue(before == pushOptIn());
    }

    @Test
    public void searchFindsSessionsByName() {
        open("/search");
        EditText field = app.current().findViewById(IdResources.search_edit);
        field.setText("Workshop");
        // the search bar searches a second after the last key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.follow();
        assertShows("11:00 AM - 1:00 PM");
        assertShows("1:00 PM - 3:00 PM");
        assertFalse(texts().contains("Day 1 opening"));
    }

    @Test
    public void searchWaitsForTwoCharacters() {
        open("/search");
        EditText field = app.current().findViewById(IdResources.search_edit);
        field.setText("W");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.follow();
        assertShows("No result found");
        assertFalse(texts().contains("11:00 AM - 1:00 PM"));
    }

    @Test
    public void favouritesShowTabsAndSyncBar() {
        open("/favorites");
        assertShows("Schedule");
        assertShows("Sync");
        assertShows("Speaker");
        assertShows("No favorites title");
    }

    /**
     * Reads the live setting from the push component, so it shows the press's effect and not just
     * the switch drawn on the screen.
     */
    private static boolean pushOptIn() {
        return Product.getInstance().getComponent(PushAppComponent.class)
                .getOptInSettings().isPushEnabled();
    }
}
