package tests.screens_a_l;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

import tests.data.LoginTest;

/**
 * The attendee directory (/attendee_list) of a logged-in attendee: its count
 * header, its categories and the attendee rows of one (a class of its own: a login stays for the
 * rest of the JVM's tests).
 */
public class AttendeeRowsTest extends AppTest {

    @Test
    public void loggedInAttendeeSeesTheCountAndTheRowsOfACategory() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/attendee_list");
        // the count header: the seven attendees of the sample database
        assertShows("SEMANTICS attendee deep link title");
        assertShows("7");
        app.press("Keynote");
        // the rows of the category's attendees, and no other
        assertShows("Anna Berger");
        assertShows("Jonas Keller");
        assertFalse(texts().contains("Lena Hoffmann"));
    }
}
