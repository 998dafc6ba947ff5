package tests.screens_a_l;


import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.favorite2.Nav;

import org.junit.Test;

/**
 * The attendee directory (/attendee_list) for an attendee without its permission
 * (a class of its own: a login stays for the rest of the JVM's tests).
 */
public class AttendeePermissionTest extends AppTest {

    @Test
    public void attendeeWithoutThePermissionSeesTheNoPermissionState() {
        // the exhibitor without the attendee list
        api.user("ed.exhibitor@example.org").permissions = "{\"lead_retrieval\": 1, \"exhibitor.leadgen\": 1}";
        start();
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        tests.data.LoginTest.typeAndLogIn(app, "ed.exhibitor@example.org", "ed-pass-2");
        open("/attendee_list");
        assertShows("No permission attendee list");
        // its button leads to the profile settings
        app.press("Attendee my profile settings");
        assertShows("Logout");
    }
}
