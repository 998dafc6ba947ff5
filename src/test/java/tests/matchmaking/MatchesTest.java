package tests.matchmaking;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The match list (/matches) shows the attendee's recommended matches as cards,
 * from the event's recommendations proxy, under a header that leads to the attendee's tags.
 */
public class MatchesTest extends AppTest {

    /**
     * Logs in as the sample attendee on the started main screen and opens the event's match list
     * through a link, which selects the event (the proxy needs its cluster group) and downloads
     * its database, and waits for the cards.
     */
    public static void openMatchList(server.EventApiServer api, AppRunner app) throws Exception {
        tests.data.LoginTest.logInAsSampleAttendee(app);
        api.publishDatabase("1", tests.start.DatabaseDownloadTest.sampleDatabase());
        tests.start.DatabaseDownloadTest.enterEvent(app, "azimov://app/event/demo/matches?obj_types=a&sub_type=attendee");
        // the proxy's answer comes on a thread of its own, later on a busy machine
        AppRunner.until("the match cards", () -> app.texts().contains("Lena Hoffmann"));
    }

    @Test
    public void matchListShowsRecommendedCardsUnderTheTagsHeader() throws Exception {
        start();
        openMatchList(api, app);

        // the attendees who share a category with Ann, not Ann herself
        assertShows("Lena Hoffmann");
        assertShows("Paul Schmidt");
        assertShows("Ed Exhibitor");
        assertFalse(texts().contains("Ann Attendee"));

        // with the attendee's own record (the main screen refreshes the attendee data after the
        // login) the header leads to the tag editor
        com.selbero.azimov.services.AttendeeSync sync = com.selbero.azimov.services.AttendeeSync.getInstance();
        AppRunner.until("the attendee's own record", () -> sync.hasDb() && sync.getCurrentUser() != null);
        app.press("Edit your tags to improve your matches");
        assertEquals("/tags_selection", ((DualPanelActivity) app.current()).getCurrentScreen().getPath());
    }
}
