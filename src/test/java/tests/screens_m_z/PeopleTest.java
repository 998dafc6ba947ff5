/*
 * The role tests open the /roles route after logging in as the sample attendee and again as a
 * guest, and the friends test checks the share-my-schedule activation texts.
 */
package tests.screens_m_z;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/**
 * The roles of the user who logged in; the share-my-schedule activation of the friends
 * screen.
 */
public class PeopleTest extends AppTest {

    @Test
    public void rolesListShowsTheRolesOfTheLogin() {
        // The app is started before the login, so the route then opens with that session.
        start();
        tests.data.LoginTest.logInAsSampleAttendee(app);
        open("/roles");
        assertShows("attendee");
    }

    @Test
    public void rolesListIsEmptyForAGuest() {
        // Without start() and login, no role text may appear.
        open("/roles");
        assertFalse(texts().contains("attendee"));
    }

    @Test
    public void friendsScreenOffersToActivateShareMySchedule() {
        open("/friends");
        assertShows("Share my sched activate title facebook");
        assertShows("Share my sched facebook");
    }
}
