/*
 * Opens each image route by deep link and checks that the shown view holds a 64 by 48 bitmap, the
 * size of the picture at PHOTO. launch gets past the intro screens when they come up and then
 * waits for the image to load. collect walks the view tree to find the zoom view for the second
 * test.
 */
package tests.screens_a_l;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ortiz.touch.TouchImageView;
import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The image viewers (/view_image, /zoom_image) show the picture of their link,
 * here a photo that the stand-in server serves (64 x 48 pixels).
 */
public class ImageViewersTest extends AppTest {

    private static final String PHOTO = "http://127.0.0.1:18431/files/harbour-photo.png";

    /**
     * Next and Done are pressed only when the intro activity is in front, so the same helper
     * serves both a first start and a later one.
     */
    private void launch(String link) {
        app.launch(link);
        if (app.current() instanceof LoaderIntroActivity) {
            app.press("Next");
            app.press("Done");
        }
        // The first settle lets the download run; the clock step and the second settle then let
        // the loaded bitmap reach the view.
        AppRunner.settle(3000);
        // the user looks at the screen for a moment: Picasso hands its loads over in batches
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        AppRunner.settle(3000);
    }

    /**
     * Checking the bitmap's width and height, not only its type, tells this picture apart from any
     * other bitmap drawable.
     */
    private static void assertPhoto(ImageView view) {
        Drawable shown = view.getDrawable();
        assertTrue("shows " + shown, shown instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(48, ((BitmapDrawable) shown).getBitmap().getHeight());
    }

    @Test
    public void viewImageShowsThePictureOfItsLink() {
        launch("azimov://app/view_image?target_url=" + PHOTO);
        assertPhoto(app.current().findViewById(IdResources.iv_image));
    }

    @Test
    public void zoomImageShowsThePictureOfItsLink() {
        launch("azimov://app/zoom_image?image_url=" + PHOTO);
        List<View> found = new ArrayList<>();
        collect(app.current().getWindow().getDecorView(), found);
        // Exactly one TouchImageView must be in the window, so a second zoomable view fails the
        // test.
        assertEquals(1, found.size());
        assertPhoto((ImageView) found.get(0));
    }

    /**
     * Depth-first walk from the given view that adds every TouchImageView in tree order and keeps
     * descending into a match that is also a ViewGroup.
     */
    private static void collect(View view, List<View> out) {
        if (view instanceof TouchImageView) out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }
}
