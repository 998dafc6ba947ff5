package tests.modules;

import android.view.Menu;
import android.view.MenuItem;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeSync;

import org.junit.Test;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The attendee tags list (/tags), with an edit item on the user's own profile.
 */
public class TagsListTest extends AppTest {

    @Test
    public void ownTagsListOffersEditThatOpensTheTagSelection() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        // the tags section of the attendee's own profile opens the list with the attendee's id
        Nav nav = new Nav("/tags");
        nav.setSerial(String.valueOf(AttendeeSync.getInstance().getDbTimestamp()));
        ((DualPanelActivity) app.current()).openMenuItem(nav);
        app.follow();
        Menu menu = shadowOf(app.current()).getOptionsMenu();
        MenuItem edit = null;
        for (int i = 0; i < menu.size(); i++) {
            if ("EDIT".contentEquals(menu.getItem(i).getTitle())) edit = menu.getItem(i);
        }
        assertNotNull(edit);
        menu.performIdentifierAction(edit.getItemId(), 0);
        app.follow();
        assertEquals("/tags_selection", ((DualPanelActivity) app.current()).getCurrentScreen().getPath());
    }
}
