package tests.details;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The schedule by day (DayTabsPresenter in SchedulePagerFragment).
 */
public class ScheduleTest extends AppTest {

    @Test
    public void scheduleShowsDayTabsAndTheSessionsOfTheChosenDay() {
        // the closing panel moves to the late evening of a third day, in the event's time
        api.publishChangelist("Cid", 1, 2, Arrays.asList(
                "UPDATE event SET time_start = '2027-05-14 23:30:00', time_stop = '2027-05-14 23:55:00' WHERE serial = 6",
                "UPDATE info SET db_version = 2"));
        start();
        app.follow();
        open("/schedule");
        // one tab a day of the sample conference, under the month
        assertShows("12");
        assertShows("13");
        assertShows("May");
        // the conference is still to come: its first day is the closest one
        List<String> day = shownPage(IdResources.pager_days);
        assertEquals(day.toString(), "9:00 AM - 10:00 AM", day.get(0));
        assertTrue(day.toString(), day.contains("Opening Keynote"));
        assertTrue(day.toString(), day.contains("Testing on the JVM"));
        assertFalse(day.toString(), day.contains("Closing Panel"));

        app.press("13");
        day = shownPage(IdResources.pager_days);
        assertTrue(day.toString(), day.contains("Accessible Interfaces"));
        assertFalse(day.toString(), day.contains("Opening Keynote"));

        // a session late in the evening is listed on its own day
        app.press("14");
        day = shownPage(IdResources.pager_days);
        assertTrue(day.toString(), day.contains("Closing Panel"));
    }
}
