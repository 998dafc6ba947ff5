/*
 * Checks that the ad banner flipper above the speakers index turns from one picture to the other.
 * It finds the flipper by a depth-first walk of the view tree, takes the top-left pixel of the
 * shown banner's bitmap as its colour, and lets the app run in one-second steps until that colour
 * changes.
 */
package tests.details;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.view.AdBannerFlipper;

import org.junit.Test;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The rotating ad banners above a list (ListWithAdFragment, AdBannerFlipper). In the event
 * database's sample data the speakers index carries two banners, an orange and a blue picture.
 */
public class BannerTest extends AppTest {

    @Test
    public void bannersAboveTheIndexTakeTurns() {
        open("/indexes");
        AdBannerFlipper flipper = flipper(app.current().getWindow().getDecorView());
        assertNotNull(flipper);
        // The two sample banners differ in colour, so a single pixel tells which one is on show.
        int first = colourShown(flipper);
        // the banners turn every five seconds (CONFIG_whatson_banner_duration_sec)
        long end = System.currentTimeMillis() + 30000;
        // 30 s allows about six turns of five seconds; the loop stops at the first change, and the
        // assertion after it fails if none came.
        while (colourShown(flipper) == first && System.currentTimeMillis() < end) {
            AppRunner.settle(1000);
        }
        assertNotEquals(first, colourShown(flipper));
    }

    /** The colour of the banner picture on show. */
    private static int colourShown(AdBannerFlipper flipper) {
        ImageView image = image(flipper.getCurrentView());
        // image() only returns an ImageView holding a BitmapDrawable, so the cast holds; with no
        // such view the call fails with a NullPointerException.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static ImageView image(View view) {
        // ImageViews whose drawable is not a bitmap are passed over, and the search continues into
        // their siblings.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = image(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AdBannerFlipper flipper(View view) {
        // Depth-first in child order, so the first flipper met is returned.
        if (view instanceof AdBannerFlipper) return (AdBannerFlipper) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdBannerFlipper found = flipper(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
