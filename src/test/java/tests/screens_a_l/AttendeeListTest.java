package tests.screens_a_l;


import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The attendee directory (/attendee_list): the login button of its empty state.
 */
public class AttendeeListTest extends AppTest {

    @Test
    public void loginButtonOfTheEmptyStateLogsInAndAsksForTheAttendeeList() {
        open("/attendee_list");
        assertShows("Attendee list login");
        app.press("Login");
        tests.data.LoginTest.typeAndLogIn(app, "ann.attendee@example.org", "ann-pass-1");
        // logged in, the app asks the server for the attendee list
        assertFalse(api.received("v1/attendee-list/get-updates").isEmpty());
    }
}
