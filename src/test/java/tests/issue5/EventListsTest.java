package tests.issue5;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.ListMultiEventFragment;
import com.selbero.azimov.LoginFragmentActivity;
import com.selbero.azimov.MultiEventPickerActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Issue 5, job 1: a multi-event build whose picker is not tiled (values-mcc997) starts at the
 * list picker, tabs all events (MainListFragment) and my events (MyEventsFragment); the main
 * list's categories and its "view all" row open the paged picker (ui.MultiEventPickerFragment
 * first) of the catalog that the server answered.
 */
@Config(qualifiers = "mcc997")
public class EventListsTest extends AppTest {

    @Test
    public void mainListShowsFeaturedAndCategoriesAndACategoryItsEvents() {
        assertTrue(app.launch(null) instanceof ListMultiEventFragment);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Multievent catalog header featured",
                "Mobile Dev Conference", "Multievent catalog header categories", "Conferences", "Partner events")));

        assertTrue(app.press("Partner events") instanceof MultiEventPickerActivity);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Multievent picker upcoming events", "Partner Day")));
        assertFalse(texts().contains("Mobile Dev Conference"));
    }

    @Test
    public void viewAllOpensEveryEventByDate() {
        app.launch(null);
        app.press("Multievent picker main view all events button text");
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Multievent picker upcoming events",
                "Mobile Dev Conference", "Partner Day", "Multievent coming soon – Autumn Summit")));
    }

    @Test
    public void myEventsAskForALoginFirst() {
        app.launch(null);
        assertShows("Multievent picker authentication required");
        assertTrue(app.press("Multievent picker main my events") instanceof LoginFragmentActivity);
    }
}
