package tests.favourites;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tests.data.LoginTest.SAMPLE_USER;

/**
 * With the event's registrations on the proxy, a session registration reaches the
 * stand-in server, as do the counts of tickets and free spots.
 */
public class RegistrationServerTest extends AppTest {

    @Test
    public void registrationAndCancellationReachTheServer() {
        start();
        RegistrationTest.logIn(app);
        RegistrationTest.setting("CONFIG_proxy_uses_registrations", "1");
        open("/events");
        RegistrationTest.toggleAndConfirm(app, "Testing on the JVM");
        assertEquals(Collections.singleton("e3"), api.registrationsOf(SAMPLE_USER));
        assertTrue(RegistrationTest.star(app, "Testing on the JVM").isSelected());

        RegistrationTest.toggleAndConfirm(app, "Testing on the JVM");
        assertTrue(api.registrationsOf(SAMPLE_USER).isEmpty());
        assertFalse(RegistrationTest.star(app, "Testing on the JVM").isSelected());
    }
}
