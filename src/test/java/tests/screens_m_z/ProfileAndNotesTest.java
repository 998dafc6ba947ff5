/*
 * Both tests open a route as a guest and check its texts: the profile's login prompt above the
 * notes tile, and the notes screen's tab per kind with its empty title.
 */
package tests.screens_m_z;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * My profile's tiles and the notes tabs.
 */
public class ProfileAndNotesTest extends AppTest {

    @Test
    public void myProfileAsksAGuestToLogInAboveItsTiles() {
        open("/my_profile");
        assertShows("Login to your account");
        assertShows("Login");
        assertShows("Attendee my profile notes");
    }

    @Test
    public void notesShowATabPerKindOfItem() {
        open("/notes");
        assertShows("Schedule");
        assertShows("Speaker");
        assertShows("Attendee");
        assertShows("Venue");
        assertShows("No notes title");
    }
}
