/*
 * Launches a venues link that carries interstitial_fg_url and checks that the venue list ("Main
 * Hall") stays hidden until the interstitial ends. A picture ends with its skip button, a video
 * URL with the video's completion.
 */
package tests.screens_a_l;

import android.widget.VideoView;

import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A link with an interstitial (interstitial_fg_url) shows the picture
 * (/interstitial_image) or the video (/interstitial_video) first, then the screen it links to.
 */
public class InterstitialLinkTest extends AppTest {

    private void launch(String link) {
        app.launch(link);
        if (app.current() instanceof LoaderIntroActivity) {
            app.press("Next");
            app.press("Done");
        }
        AppRunner.settle(1000);
    }

    @Test
    public void pictureInterstitialSkipsToTheLinkedScreen() {
        launch("azimov://app/venues?interstitial_fg_url=discover_placeholder");
        // The venue name must be missing before the skip, so the interstitial, not the list, came
        // first.
        assertFalse(texts().contains("Main Hall"));
        app.press("Interstitial skip text");
        assertShows("Main Hall");
    }

    @Test
    public void videoInterstitialEndsOnTheLinkedScreen() {
        launch("azimov://app/venues?interstitial_fg_url=http://127.0.0.1:18431/files/promo.mp4");
        VideoView video = app.current().findViewById(IdResources.vv_video);
        assertFalse(texts().contains("Main Hall"));
        // the video plays to its end
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        app.follow();
        assertShows("Main Hall");
    }
}
