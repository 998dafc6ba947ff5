package tests.start;

import com.selbero.azimov.AppTest;
import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.DualPanelActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The start to the first screen, the side menu and deep links.
 */
public class StartTest extends AppTest {

    @Test
    public void startReachesTheFirstScreenOfTheMenu() {
        start();
        // the first item of the first section of the side menu: /about
        assertShows("About");
        assertShows("Harbour Tech Days is a small two-day conference on mobile and web development.");
        openMenu();
        assertShows("Conference");
        assertShows("Schedule");
        assertShows("Speakers");
    }

    @Test
    public void menuItemOpensItsScreen() {
        start();
        openMenu();
        app.press("Rooms");
        assertShows("Main Hall");
    }

    @Test
    public void deepLinkOpensItsScreen() {
        app.launch("azimov://app/venues");
        if (app.current() instanceof LoaderIntroActivity) {
            app.press("Next");
            app.press("Done");
        }
        assertTrue(app.current() instanceof DualPanelActivity);
        assertShows("Main Hall");
    }
}
