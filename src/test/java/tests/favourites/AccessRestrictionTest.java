package tests.favourites;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;

/**
 * The "Allowed" table of the sessions' access restrictions, rebuilt with the
 * event database: a day whose sessions need a permission the user lacks leaves the schedule.
 */
public class AccessRestrictionTest extends AppTest {

    @Test
    public void aDayWhoseSessionsNeedAPermissionLeavesTheSchedule() {
        api.publishChangelist("Cid", 1, 2, Arrays.asList(
                "UPDATE event SET access_effect = 'visible', access_restriction = 'lead_retrieval'"
                        + " WHERE time_start >= '2027-05-13'",
                "UPDATE info SET db_version = 2"));
        // the main screen's download presenter asks for an update when it starts
        start();
        app.follow();
        open("/schedule");
        assertShows("12");
        assertFalse(texts().toString(), texts().contains("13"));
    }
}
