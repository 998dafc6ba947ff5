/*
 * Logs in the sample attendee and then opens /logout. It checks that the server's open sessions
 * drop from one to none and that the local attendee database is gone.
 */
package tests.screens_a_l;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.services.AttendeeSync;

import org.junit.Test;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The logout route (/logout) ends the session of the logged-in attendee.
 */
public class LogoutRouteTest extends AppTest {

    @Test
    public void logoutRouteEndsTheSession() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        // Counting one session first shows that the empty list afterwards comes from the logout.
        assertEquals(1, api.openSessions().size());
        open("/logout");
        assertTrue(api.openSessions().isEmpty());
        assertFalse(AttendeeSync.getInstance().hasDb());
    }
}
