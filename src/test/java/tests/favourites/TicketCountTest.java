package tests.favourites;

import com.selbero.azimov.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tests.data.LoginTest.SAMPLE_USER;

/**
 * While the event asks for tickets, a registration first asks the stand-in
 * server for the tickets left of the session; none left stops it.
 */
public class TicketCountTest extends AppTest {

    @Test
    public void registrationGoesThroughOnlyWhileTicketsAreLeft() {
        api.setSpots("e3", 0);
        start();
        RegistrationTest.logIn(app);
        RegistrationTest.setting("CONFIG_proxy_uses_registrations", "1");
        RegistrationTest.setting("CONFIG_ticket_value", "1");
        open("/events");
        RegistrationTest.toggleAndConfirm(app, "Testing on the JVM");
        assertEquals("Ticket session full", ShadowToast.getTextOfLatestToast());
        assertTrue(api.registrationsOf(SAMPLE_USER).isEmpty());

        api.setSpots("e3", 1);
        RegistrationTest.toggleAndConfirm(app, "Testing on the JVM");
        assertEquals(Collections.singleton("e3"), api.registrationsOf(SAMPLE_USER));
        assertTrue(RegistrationTest.star(app, "Testing on the JVM").isSelected());
    }
}
