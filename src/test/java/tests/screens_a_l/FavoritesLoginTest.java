package tests.screens_a_l;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.FlagCache;

import org.junit.Test;

import java.util.Arrays;

import tests.data.ResettingAppTest;
import tests.data.LoginTest;

import static org.junit.Assert.assertFalse;

/**
 * A favourites tab that forces the login shows the login prompt to a guest, and
 * the tab's list once the attendee is logged in, from the side menu or the prompt's button.
 */
public class FavoritesLoginTest extends ResettingAppTest {

    @Test
    public void forcedLoginTabAsksAGuestToLogIn() {
        forceLoginOnTheFavoritesTab();
        // logged in (from the side menu), the tab shows the attendee's favourites
        LoginTest.logInAsSampleAttendee(app);
        open("/favorites");
        assertShows("No favorites title");
        assertFalse(texts().contains("Favorites login title"));
    }

    /** Starts with a favourites tab that forces the login, and opens it as a guest. */
    private void forceLoginOnTheFavoritesTab() {
        api.publishChangelist("Cid", 1, 2, Arrays.asList(
                "INSERT INTO settings (key, value) VALUES ('CONFIG_fav_tabs', '[{\"tab_name\":\"Schedule\",\"type\":\"e\",\"sql_table\":\"event\",\"style\":\"fav\",\"force_login\":true}]')",
                "UPDATE info SET db_version = 2"));
        start();
        app.follow();
        // a new process reads its settings afresh
        FlagCache.getInstance().clear();
        Settings.initIfNeeded();
        open("/favorites");
        AppRunner.settle(1000);
        assertShows("Favorites login title");
        assertShows("Login");
    }

    @Test
    public void loginButtonOfThePromptOpensTheLoginDialog() {
        forceLoginOnTheFavoritesTab();
        app.press("Login");
        // the prompt's button opens the login dialog; logged in, the tab shows the favourites
        LoginTest.typeAndLogIn(app, LoginTest.SAMPLE_USER, LoginTest.SAMPLE_PASSWORD);
        assertShows("No favorites title");
        assertFalse(texts().contains("Favorites login title"));
    }
}
