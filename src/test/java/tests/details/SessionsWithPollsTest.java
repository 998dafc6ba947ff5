package tests.details;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import tests.data.LoginTest;

import static org.junit.Assert.assertFalse;

/**
 * The sessions with open polls (/sessions_with_polls, EventsWithPollsFragment) open
 * on their Polls tab.
 */
public class SessionsWithPollsTest extends AppTest {

    @Test
    public void sessionsWithOpenPollsOpenOnTheirPollsTab() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/sessions_with_polls");
        // the poll of "Offline-first Apps" has closed
        assertFalse(texts().contains("Offline-first Apps"));
        app.press("Opening Keynote");
        assertShows("Which platform do you ship first?");
    }
}
