/*
 * Starts with the interstitial on and a 3-second duration, then waits with no user input until the
 * main screen replaces the loader.
 */
package tests.screens_a_l;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.Loader;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The start's interstitial picture ends by itself after the event's duration.
 */
public class InterstitialTimerTest extends InterstitialStart {

    @Test
    public void interstitialPictureEndsAfterItsDuration() {
        startAgainWithTheInterstitialOn(
                "INSERT INTO settings (key, value) VALUES ('info_interstitial_duration_seconds', '3')");
        assertTrue(app.current() instanceof Loader);
        // app.follow is polled until a DualPanelActivity is in front, so only the timer can end
        // the picture.
        AppRunner.until("the main screen", () -> app.follow() instanceof DualPanelActivity);
    }
}
