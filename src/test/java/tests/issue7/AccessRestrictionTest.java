package tests.issue7;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.DatabaseManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;

/**
 * Issue 8, job 3: the "Allowed" table of the sessions' access restrictions, rebuilt with the
 * event database: a day whose sessions need a permission the user lacks leaves the schedule.
 */
public class AccessRestrictionTest extends AppTest {

    @Test
    public void aDayWhoseSessionsNeedAPermissionLeavesTheSchedule() {
        start();
        api.publishChangelist(AppConfig.getPid(), 1, 2, Arrays.asList(
                "UPDATE event SET access_effect = 'visible', access_restriction = 'lead_retrieval'"
                        + " WHERE time_start >= '2027-05-13'",
                "UPDATE info SET db_version = 2"));
        // an update check, as the loader asks for one
        DatabaseManager.loadDatabase(RuntimeEnvironment.getApplication(), null);
        app.follow();
        open("/schedule");
        assertShows("12");
        assertFalse(texts().toString(), texts().contains("13"));
    }
}
