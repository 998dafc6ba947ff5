package tests.screens_a_l;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.view.AzimovAdListView;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

import tests.data.LoginTest;

/**
 * The tag editor (/tags_selection) and the tag matches (/tags_list).
 */
public class TagsTest extends AppTest {

    /** Logged in, the attendee database with the tags is there (a login stays for the class). */
    private void logIn() {
        start();
        if (!AttendeeSync.getInstance().hasDb()) LoginTest.logInAsSampleAttendee(app);
    }

    @Test
    public void tagEditorSavesAChosenTag() throws Exception {
        logIn();
        open("/tags_selection?serial=1001");
        // the tapped match joins the chosen tags above the list
        app.press("Jonas Keller");
        assertEquals(2, Collections.frequency(texts(), "Jonas Keller"));
        app.press("SAVE");
        // the profile on the server holds the chosen tag (the attendee database's tag serial)
        System.out.println("TAGS3 " + api.user("ann.attendee@example.org").data);
        assertEquals("[\"2\"]", api.user("ann.attendee@example.org").data.get("tags").toString());
    }

    @Test
    public void tagListShowsTheAttendeesOfTheTag() {
        logIn();
        open("/tags_list?serial=1");
        assertShows("Anna Berger");
        // the list below the tag loads its attendees while the screen shows
        AzimovAdListView<?> list = app.current().findViewById(IdResources.lv_matches);
        AppRunner.until("the attendees of the tag", () -> list.getAdapter().getCount() > 0);
    }
}
