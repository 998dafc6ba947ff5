package tests.start;

import com.selbero.azimov.AppTest;

import com.selbero.azimov.debug.Debug_Activity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The debug screen before the app is initialised, and the launcher shortcuts.
 */
public class DebugScreenTest extends AppTest {

    @Test
    public void debugLinkBeforeTheAppIsInitialisedOpensTheDebugScreen() {
        app.launch("azimov://app/debug");
        assertTrue(app.current() instanceof Debug_Activity);
        assertShows("Debug mode");
    }
}
