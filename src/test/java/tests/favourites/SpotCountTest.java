package tests.favourites;

import com.selbero.azimov.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * With a ticket tag, a session at the same time as a registered one first asks the
 * stand-in server for its free spots; only a session with spots left offers the swap.
 */
public class SpotCountTest extends AppTest {

    @Test
    public void conflictDialogOnlyWhileSpotsAreLeft() {
        api.setSpots("7", 0);
        start();
        RegistrationTest.logIn(app);
        RegistrationTest.setting("CONFIG_proxy_uses_registrations", "1");
        RegistrationTest.setting("CONFIG_conflict_registration_conflict_check_enable", "1");
        open("/events");
        RegistrationTest.toggleAndConfirm(app, "Testing on the JVM");
        RegistrationTest.setting("CONFIG_ticket_tag", "1");

        RegistrationTest.star(app, "Testing with Mocks").performClick();
        app.follow();
        assertEquals("Sorry, this session is now full", ShadowToast.getTextOfLatestToast());
        assertFalse(DialogsTest.dialogTexts().contains("Registration conflict title"));

        api.setSpots("7", 5);
        RegistrationTest.star(app, "Testing with Mocks").performClick();
        app.follow();
        assertTrue(DialogsTest.dialogTexts().contains("Registration conflict title"));
    }
}
