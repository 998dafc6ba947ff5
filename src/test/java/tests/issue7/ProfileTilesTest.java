package tests.issue7;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Issue 8, job 8: My Profile's tiles for a logged-in attendee, as the event configures them.
 */
public class ProfileTilesTest extends AppTest {

    @Test
    public void loggedInProfileShowsItsTilesAndEachOpensItsScreen() {
        start();
        RegistrationTest.setting("CONFIG_my_profile_tile", "["
                + "{\"title\": \"Notes\", \"type\": \"notes\"},"
                + "{\"title\": \"Settings\", \"type\": \"settings\"},"
                + "{\"title\": \"Roles\", \"type\": \"roles\"},"
                + "{\"title\": \"Website\", \"link_url\": \"https://example.org/\"}]");
        tests.issue10.LoginTest.logIn(app, "ed.exhibitor@example.org", "ed-pass-2");
        open("/my_profile");
        assertShows("Ed Exhibitor");
        assertShows("Notes");
        assertShows("Website");
        // the roles tile shows the attendee's roles
        app.press("exhibitor");
        assertShows("exhibitor");
        open("/my_profile");
        app.press("Notes");
        assertShows("No notes title");
        open("/my_profile");
        app.press("Settings");
        assertShows("Settings push opt in");
        open("/my_profile");
        app.press("Website");
        assertEquals("https://example.org/", app.outside.get(0).getDataString());
    }
}
