package tests.details;

import org.junit.Test;

import tests.data.ResettingAppTest;
import tests.data.LoginTest;

/**
 * The roles list (/roles, RolesListFragment with SimpleListAdapter) shows the
 * roles that the user's login brought.
 */
public class RolesTest extends ResettingAppTest {

    @Test
    public void rolesListShowsTheRolesOfTheLogin() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/roles");
        assertShows("attendee");
    }
}
