package tests.start;

import com.selbero.azimov.AppTest;
import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.DualPanelActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Skip on the intro jumps to its last page, whose Done reaches the main screen.
 */
public class IntroSkipTest extends AppTest {

    @Test
    public void skipThenDoneReachesTheMainScreen() {
        app.launch(null);
        assertTrue(app.current() instanceof LoaderIntroActivity);
        app.press("Skip");
        app.press("Done");
        assertTrue(app.current() instanceof DualPanelActivity);
    }
}
