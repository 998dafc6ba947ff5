/*
 * Two tests of the proxy's registration store. One registers the sample user for e3 on the server
 * before entering the event and expects that session's star to be selected after login. The other
 * gives e3 no spots and a waitlist, and expects a star tap and its confirmation to put the user on
 * the waitlist only.
 */
package tests.player;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import tests.data.ResettingAppTest;
import tests.data.LoginTest;
import tests.favourites.RegistrationTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tests.data.LoginTest.SAMPLE_USER;

/**
 * Session registrations that the event's proxy keeps (register and cancel:
 * tests/favourites/RegistrationServerTest): the attendee's registrations are pulled at login, and a
 * full session with a waitlist puts the attendee on it.
 */
public class ProxyRegistrationTest extends ResettingAppTest {

    @Test
    public void registrationsOfTheProxyArePulledAtLogin() throws Exception {
        // The registration exists on the server before entry, so only the pull at login can bring
        // it into the app.
        api.register(SAMPLE_USER, "e3");
        ProxyEvent.enter(api, app, "CONFIG_proxy_uses_registrations", "1");
        LoginTest.logInAsSampleAttendee(app);
        open("/events");
        assertTrue(RegistrationTest.star(app, "Testing on the JVM").isSelected());
    }

    @Test
    public void aFullSessionWithAWaitlistTakesTheAttendeeOnIt() {
        api.setSpots("e3", 0);
        api.setWaitlist("e3");
        start();
        // The flag is written into the open database after start(), and setting also clears the
        // flag cache so the login sees it.
        ProxyEvent.setting("CONFIG_proxy_uses_registrations", "1");
        LoginTest.logInAsSampleAttendee(app);
        open("/events");
        RegistrationTest.star(app, "Testing on the JVM").performClick();
        app.follow();
        RegistrationTest.confirm(app);
        assertEquals("SEMANTICS EB proxy registration add waitlist message", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singleton("e3"), api.waitlistOf(SAMPLE_USER));
        // Being on the waitlist must not also count as a registration.
        assertTrue(api.registrationsOf(SAMPLE_USER).isEmpty());
    }
}
