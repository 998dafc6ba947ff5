package tests.screens_m_z;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.ui.SharePhotoFragment;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The postcard flow from its intro; a frame, then a picture from the
 * library, saved as a postcard that the share screen shows; with the start command's
 * native graphics.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PostcardTest extends AppTest {

    @Test
    public void framedPictureIsSavedAndReachesTheShareScreen() throws Exception {
        open("/photo_frame_creator");
        app.press("Get started");
        app.current().findViewById(IdResources.SerpentImageView).performClick();
        app.follow();
        assertShows("Choose camera");
        app.press("Choose library");
        SocialPostTest.pickFromGallery(app, "harbour");
        // the photo and its frame load on a thread of their own
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().endsWith("_loadBitmap")) thread.join();
        }
        app.press("Btn save");
        Object screen = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(IdResources.frame_master);
        assertEquals(SharePhotoFragment.class, screen.getClass());
        assertTrue(new File(((SharePhotoFragment) screen).getNavigation().getTargetUrl()).length() > 0);
        assertShows("Btn share");
        // the share screen shows the saved postcard (decoded on AsyncTask's pool)
        android.widget.ImageView postcard = app.current().findViewById(IdResources.postcard_image);
        com.selbero.azimov.AppRunner.until("the postcard on the share screen", () -> postcard.getDrawable() != null);
    }
}
