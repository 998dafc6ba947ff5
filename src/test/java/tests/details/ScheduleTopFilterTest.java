package tests.details;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The schedule's filter panel in the main screen's right drawer lists the top filters
 * (ScheduleFilterFragment, TopFilterAdapter); a tap on one narrows the schedule to its sessions.
 */
public class ScheduleTopFilterTest extends AppTest {

    @Test
    public void tappingATopFilterNarrowsTheScheduleToItsSessions() {
        open("/schedule");
        openFilters();
        assertShows("All");
        assertShows("Harbour Tech Days 2027");
        assertShows("Hands-on Workshops");
        assertShows("Opening Keynote");

        app.press("Hands-on Workshops");
        AppRunner.settle(1000);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("Testing on the JVM"));
        assertTrue(texts.toString(), texts.contains("SQLite in Practice"));
        assertFalse(texts.toString(), texts.contains("Opening Keynote"));
        assertFalse(texts.toString(), texts.contains("Closing Panel"));
    }
}
