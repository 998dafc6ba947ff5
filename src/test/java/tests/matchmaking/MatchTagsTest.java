package tests.matchmaking;

import android.widget.EditText;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * With the attendee database downloaded at login, the match list's
 * header opens the tag editor of the logged-in attendee.
 */
public class MatchTagsTest extends AppTest {

    @Test
    public void headerOpensTheTagEditorOfTheLoggedInAttendee() {
        start();
        tests.data.LoginTest.logInAsSampleAttendee(app);
        open("/matches?obj_types=a&sub_type=attendee");
        app.press("Edit your tags to improve your matches");
        DualPanelActivity main = (DualPanelActivity) app.current();
        assertEquals("/tags_selection", main.getCurrentScreen().getPath());
        // the user searches the tags, picks one and saves: the profile update carries it
        ((EditText) main.findViewById(IdResources.txt_search_tags)).setText("Lena");
        AppRunner.settle(1000);
        app.press("Lena Hoffmann");
        app.press("SAVE");
        AppRunner.settle(2000);
        assertEquals("[\"3\"]", String.valueOf(api.user("ann.attendee@example.org").data.opt("tags")));
    }
}
