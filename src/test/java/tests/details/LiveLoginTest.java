package tests.details;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The live sections of a session's detail page ask a logged-out user to log in first, and reach
 * no live endpoint.
 */
public class LiveLoginTest extends AppTest {

    @Test
    public void liveTabsAskALoggedOutUserToLogIn() {
        open("/schedule");
        app.press("Opening Keynote");
        LivePollsTest.pressTab(app, "Polls");
        assertShows("List polls login");
        LivePollsTest.pressTab(app, "Radar");
        assertShows("Login radar list");
        assertTrue(api.received("v1/poll/sync").isEmpty());
        assertTrue(api.received("v1/radar/join").isEmpty());
    }
}
