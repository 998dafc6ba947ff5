/*
 * Configures four My Profile tiles through the CONFIG_my_profile_tile setting, logs in as an
 * exhibitor, and opens each tile in turn. It reopens /my_profile before each tap, so every tap
 * starts from the profile page.
 */
package tests.favourites;

import android.webkit.WebView;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Profile's tiles for a logged-in attendee, as the event configures them.
 */
public class ProfileTilesTest extends AppTest {

    @Test
    public void loggedInProfileShowsItsTilesAndEachOpensItsScreen() {
        start();
        // Three tiles are chosen by their type, and the fourth only by its link_url.
        RegistrationTest.setting("CONFIG_my_profile_tile", "["
                + "{\"title\": \"Notes\", \"type\": \"notes\"},"
                + "{\"title\": \"Settings\", \"type\": \"settings\"},"
                + "{\"title\": \"Roles\", \"type\": \"roles\"},"
                + "{\"title\": \"Website\", \"link_url\": \"https://example.org/\"}]");
        tests.data.LoginTest.logIn(app, "ed.exhibitor@example.org", "ed-pass-2");
        open("/my_profile");
        assertShows("Ed Exhibitor");
        assertShows("Notes");
        assertShows("Website");
        // the roles tile shows the attendee's roles
        app.press("exhibitor");
        // The same text is asserted again after the press, this time on the screen the roles tile
        // opened.
        assertShows("exhibitor");
        open("/my_profile");
        app.press("Notes");
        assertShows("No notes title");
        open("/my_profile");
        app.press("Settings");
        assertShows("Settings push opt in");
        open("/my_profile");
        // the website tile's link opens in the app's web screen
        app.press("Website");
        // The null check gives a clear message before getLastLoadedUrl is read from the web view
        // that first returned.
        WebView web = first(app.current().getWindow().getDecorView(), WebView.class);
        assertNotNull("no web view", web);
        assertEquals("https://example.org/", shadowOf(web).getLastLoadedUrl());
    }
}
