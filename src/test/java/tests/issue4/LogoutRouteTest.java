package tests.issue4;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.services.AttendeeSync;

import org.junit.Test;

import tests.issue10.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Issue 4, job 18: the logout route (/logout) ends the session of the logged-in attendee.
 */
public class LogoutRouteTest extends AppTest {

    @Test
    public void logoutRouteEndsTheSession() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        assertEquals(1, api.openSessions().size());
        open("/logout");
        assertTrue(api.openSessions().isEmpty());
        assertFalse(AttendeeSync.getInstance().hasDb());
    }
}
