package tests.modules;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A login syncs the attendee's recommendations from the proxy into the local
 * store (CONFIG_recommendation_sync, in the event database's sample data), and the detail page of a
 * recommended attendee shows the recommendation's phrase in its "recommendation" section, read
 * from that store.
 */
public class RecommendationSyncTest extends AppTest {

    @Test
    public void loginSyncShowsTheRecommendationOnTheAttendeePage() throws Exception {
        start();
        // a link into the event selects it (the proxy needs its cluster group), then the login
        api.publishDatabase("1", tests.start.DatabaseDownloadTest.sampleDatabase());
        tests.start.DatabaseDownloadTest.enterEvent(app, "azimov://app/event/demo/about");
        tests.data.LoginTest.logInAsSampleAttendee(app);
        AppRunner.until("the recommendations' sync", () -> !api.received("proxy/v1/recommendations/Cid").isEmpty());
        assertEquals(1, api.received("proxy/v1/recommendations/Cid").size());

        open("/search_results?search_type=a&search_query=Lena");
        AppRunner.until("the search's result", () -> texts().contains("Lena Hoffmann"));
        app.press("Lena Hoffmann");
        assertShows("Shares a category with you");
    }
}
