package tests.screens_a_l;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The session list and the detail page that a row opens.
 */
public class EventsTest extends AppTest {

    @Test
    public void sessionListShowsTheSessionsByName() {
        open("/events");
        assertShows("All Sessions");
        assertShows("Accessible Interfaces");
        assertShows("Testing on the JVM");
        // sorted by name: Accessible Interfaces comes before Testing on the JVM
        assertTrue(texts().indexOf("Accessible Interfaces") < texts().indexOf("Testing on the JVM"));
    }

    @Test
    public void sessionRowOpensItsDetailPage() {
        open("/events");
        app.press("Opening Keynote");
        assertEquals("Opening Keynote", app.current().getTitle().toString());
        assertTrue(((androidx.fragment.app.FragmentActivity) app.current()).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.selbero.azimov.ui.DetailsFragment));
    }
}
