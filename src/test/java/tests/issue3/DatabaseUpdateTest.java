package tests.issue3;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.DatabaseManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Issue 3, job 5: the event database asks the API for updates and applies a change list.
 */
public class DatabaseUpdateTest extends AppTest {

    @Test
    public void changeListFromTheServerIsApplied() {
        start();
        api.publishChangelist(AppConfig.getPid(), 1, 2, Arrays.asList(
                "UPDATE venue SET name = 'Grand Hall' WHERE name = 'Main Hall'",
                "UPDATE info SET db_version = 2"));
        // an update check, as the loader and the download presenter ask for one
        DatabaseManager.loadDatabase(RuntimeEnvironment.getApplication(), null);
        app.follow();
        assertEquals(2, DatabaseManager.getDbVersion());
        open("/venues");
        assertShows("Grand Hall");
    }
}
