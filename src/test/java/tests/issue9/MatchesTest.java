package tests.issue9;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Issue 9, job 5: the match list (/matches) shows the attendee's recommended matches as cards,
 * from the event's recommendations proxy, under a header that leads to the attendee's tags.
 */
public class MatchesTest extends AppTest {

    /**
     * Logs in as the sample attendee on the started main screen and opens the event's match list
     * through a link, which selects the event (the proxy needs its cluster group).
     */
    public static void openMatchList(AppRunner app) {
        tests.issue10.LoginTest.logInAsSampleAttendee(app);
        app.launch("azimov://app/event/demo/matches?obj_types=a&sub_type=attendee");
        app.press("Next");
        app.press("Done");
    }

    @Test
    public void matchListShowsRecommendedCardsUnderTheTagsHeader() {
        start();
        openMatchList(app);

        // the attendees who share a category with Ann, not Ann herself
        assertShows("Lena Hoffmann");
        assertShows("Paul Schmidt");
        assertShows("Ed Exhibitor");
        assertFalse(texts().contains("Ann Attendee"));

        // without a downloaded attendee database the header leads to the attendee's own profile
        app.press("Edit your tags to improve your matches");
        assertEquals("/my_profile", ((DualPanelActivity) app.current()).getCurrentScreen().getPath());
    }
}
