/*
 * Launches the app without a link on a fresh device and walks the intro from its Welcome page to
 * the main dual-panel screen.
 */
package tests.start;

import com.selbero.azimov.AppTest;
import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.DualPanelActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The intro pages on the first start.
 */
public class IntroTest extends AppTest {

    @Test
    public void introPagesThroughToTheMainScreen() {
        app.launch(null);
        assertTrue(app.current() instanceof LoaderIntroActivity);
        assertShows("Welcome");
        // One Next must reach the page that shows Done.
        app.press("Next");
        app.press("Done");
        assertTrue(app.current() instanceof DualPanelActivity);
    }
}
