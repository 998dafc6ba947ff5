package tests.issue6;

import org.junit.Test;

import tests.issue10.Issue10Test;
import tests.issue10.LoginTest;

/**
 * Issue 6, job 13: the roles list (/roles, RolesListFragment with SimpleListAdapter) shows the
 * roles that the user's login brought.
 */
public class RolesTest extends Issue10Test {

    @Test
    public void rolesListShowsTheRolesOfTheLogin() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/roles");
        assertShows("attendee");
    }
}
