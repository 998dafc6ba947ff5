package tests.details;

import android.widget.EditText;

import org.junit.Test;

import tests.data.ResettingAppTest;
import tests.data.LoginTest;

import static org.junit.Assert.assertFalse;

/**
 * The tags of an attendee: the editor suggests the tags that match what the user
 * types (TagManager.findItem, TagAutoCompleteAdapter), and the own profile shows the picked tags
 * (AttendeeTagsSection, TagView), whose Add button opens the editor.
 */
public class AttendeeTagsTest extends ResettingAppTest {

    @Test
    public void editorSuggestsTheTagsThatMatchTheTypedText() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/tags_selection?serial=1001");
        first(app.current().getWindow().getDecorView(), EditText.class).setText("Len");
        app.follow();
        assertShows("Lena Hoffmann");
        assertFalse(texts().contains("Jonas Keller"));
    }

    @Test
    public void pickedTagShowsOnTheOwnProfile() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/my_profile");
        app.press("Ann Attendee");
        app.press("Section add tag button");
        app.press("Jonas Keller");
        app.press("SAVE");
        // the profile opened again shows the tag
        open("/my_profile");
        app.press("Ann Attendee");
        assertShows("Jonas Keller");
    }
}
