package tests.favourites;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of registering, the start-time cutoff and a conflict with a session
 * the attendee registered for.
 */
public class RegistrationRulesTest extends AppTest {

    @Test
    public void noRegistrationInsideTheCutoffBeforeTheStart() {
        start();
        RegistrationTest.logIn(app);
        // ten years before the start: the sessions of the sample event have all passed it
        RegistrationTest.setting("CONFIG_registration_cutoff_time_start_buffer", "315360000");
        open("/events");
        RegistrationTest.star(app, "Testing on the JVM").performClick();
        app.follow();
        assertTrue(DialogsTest.dialogTexts().contains("Warning"));
        assertFalse(RegistrationTest.star(app, "Testing on the JVM").isSelected());
    }

    @Test
    public void conflictingRegistrationIsCancelledForTheNewOne() {
        start();
        RegistrationTest.logIn(app);
        RegistrationTest.setting("CONFIG_conflict_registration_conflict_check_enable", "1");
        open("/events");
        RegistrationTest.toggleAndConfirm(app, "Testing on the JVM");
        RegistrationTest.star(app, "Testing with Mocks").performClick();
        app.follow();
        assertTrue(DialogsTest.dialogTexts().contains("Registration conflict title"));
        RegistrationTest.confirm(app);
        assertFalse(RegistrationTest.star(app, "Testing on the JVM").isSelected());
        assertTrue(RegistrationTest.star(app, "Testing with Mocks").isSelected());
    }
}
