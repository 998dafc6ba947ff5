package tests.favourites;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An attendee whose role may not register (CONFIG_nonregistering_roles) is warned
 * instead (a class of its own: the app keeps a login for the rest of its process).
 */
public class RegistrationRoleTest extends AppTest {

    @Test
    public void aRoleThatMayNotRegisterIsWarned() {
        start();
        RegistrationTest.setting("CONFIG_nonregistering_roles", "exhibitor");
        tests.data.LoginTest.logIn(app, "ed.exhibitor@example.org", "ed-pass-2");
        open("/events");
        RegistrationTest.star(app, "Testing on the JVM").performClick();
        app.follow();
        assertTrue(DialogsTest.dialogTexts().contains("Warning"));
        assertFalse(RegistrationTest.star(app, "Testing on the JVM").isSelected());
    }
}
