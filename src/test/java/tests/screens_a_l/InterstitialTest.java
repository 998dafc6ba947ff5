package tests.screens_a_l;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.Loader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The interstitials. The start shows the event's interstitial picture (from its
 * settings) once the event switches it on, until the user skips it.
 */
public class InterstitialTest extends InterstitialStart {

    @Test
    public void startShowsTheInterstitialPictureUntilSkipped() {
        startAgainWithTheInterstitialOn();
        assertTrue(app.current() instanceof Loader);
        ImageView picture = app.current().findViewById(IdResources.interstitial_image);
        assertEquals(30, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertTrue(app.press("Interstitial skip text") instanceof DualPanelActivity);
    }
}
