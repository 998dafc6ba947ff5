package tests.screens_m_z;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * The networking tabs and the social feed ask a guest to log in first.
 */
public class GuestScreensTest extends AppTest {

    @Test
    public void attendeesAskAGuestToLogIn() {
        open("/attendees");
        assertShows("Attendee list login");
        assertShows("Login");
    }

    @Test
    public void socialFeedAsksAGuestToLogIn() {
        open("/psn");
        assertShows("Psn login title");
        assertShows("Login");
    }
}
