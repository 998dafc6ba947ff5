package tests.issue5;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/**
 * Issue 5: the roles of the user who logged in.
 */
public class PeopleTest extends AppTest {

    @Test
    public void rolesListShowsTheRolesOfTheLogin() {
        start();
        SampleLogin.logIn(app);
        open("/roles");
        assertShows("attendee");
    }

    @Test
    public void rolesListIsEmptyForAGuest() {
        open("/roles");
        assertFalse(texts().contains("attendee"));
    }
}
