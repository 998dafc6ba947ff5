package tests.screens_a_l;

import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.Loader;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The start's interstitial picture ends by itself after the event's duration.
 */
public class InterstitialTimerTest extends InterstitialStart {

    @Test
    public void interstitialPictureEndsAfterItsDuration() throws Exception {
        startAgainWithTheInterstitialOn(
                "INSERT INTO settings (key, value) VALUES ('info_interstitial_duration_seconds', '1')");
        assertTrue(app.current() instanceof Loader);
        Thread.sleep(1500);
        assertTrue(app.follow() instanceof DualPanelActivity);
    }
}
