package tests.start;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.model.DatabaseManager;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The event database asks the API for updates and applies a change list, whose
 * settings take effect.
 */
public class DatabaseUpdateTest extends AppTest {

    @Test
    public void changeListFromTheServerIsApplied() {
        api.publishChangelist("Cid", 1, 2, Arrays.asList(
                "UPDATE venue SET name = 'Grand Hall' WHERE name = 'Main Hall'",
                "UPDATE settings SET value = 'Three days of talks.' WHERE key = 'info_about_description'",
                "UPDATE info SET db_version = 2"));
        // the main screen's download presenter asks for an update when it starts
        start();
        app.follow();
        assertEquals(2, DatabaseManager.getDbVersion());
        open("/venues");
        assertShows("Grand Hall");
        // the update's settings too
        open("/about");
        assertShows("Three days of talks.");

        // a later update's favourites tabs, once /favorites has shown the old ones
        open("/favorites");
        assertShows("Speaker");
        api.publishChangelist("Cid", 2, 3, Arrays.asList(
                "INSERT INTO settings (key, value) VALUES ('CONFIG_fav_tabs', '[{\"tab_name\":\"My sessions\",\"type\":\"e\",\"sql_table\":\"event\"}]')",
                "UPDATE info SET db_version = 3"));
        // the delay between two checks has passed: the next main screen asks again as it starts
        DatabaseManager.resetLastCheck();
        open("/about");
        AppRunner.until("the second update", () -> DatabaseManager.getDbVersion() == 3);
        open("/favorites");
        assertShows("My sessions");
        assertFalse(texts().contains("Speaker"));
    }
}
