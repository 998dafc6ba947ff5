package tests.issue3;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.model.DatabaseManager;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Issue 3, job 5: the event database asks the API for updates and applies a change list, whose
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
        // the update's settings too (issue 20 job 1)
        open("/about");
        assertShows("Three days of talks.");
    }
}
