package tests.start;

import android.app.Activity;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.pritelor.core.activity.NavActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/**
 * Terms of use that the event's data turns on show on start in the generic
 * navigation screen until the user accepts them; then the app goes on to the link it was opened
 * with.
 */
public class TermsTest extends AppTest {

    @Test
    public void termsTurnedOnByAnUpdateShowOnStartUntilTheUserAcceptsThem() {
        String insert = "INSERT OR REPLACE INTO settings (key, value) VALUES ";
        api.publishChangelist("Cid", 1, 2, Arrays.asList(
                insert + "('CONFIG_terms_of_service_enabled', '1')",
                // the page that the terms screen shows: any Nav path
                insert + "('CONFIG_terms_of_service_path', '/about')",
                "UPDATE info SET db_version = 2"));
        // the main screen applies the update
        start();
        app.follow();
        app.launch("azimov://app/venues");
        assertTrue("terms, not " + app.current(), app.current() instanceof NavActivity);
        assertShows("Harbour Tech Days is a small two-day conference on mobile and web development.");
        Activity main = app.press("Accept");
        assertTrue("main screen, not " + main, main instanceof DualPanelActivity);
        assertShows("Main Hall");
        assertTrue("no terms again", app.launch(null) instanceof DualPanelActivity);
    }
}
