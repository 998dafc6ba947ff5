package tests.favourites;

import android.view.ViewGroup;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Attendee;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A photo picked from the gallery on the attendee's own page is uploaded
 * (favorite2/PictureUploader, ImageUploader) and becomes the picture of the attendee's profile on
 * the server.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ProfilePhotoUploadTest extends AppTest {

    @Test
    public void pickedPhotoIsUploadedAndBecomesTheProfilePicture() throws Exception {
        start();
        LoginTest.logInAsSampleAttendee(app);
        ((DualPanelActivity) app.current()).openMenuItem(new Nav(new Attendee(1001)));
        app.follow();
        ViewGroup picture = app.current().findViewById(IdResources.detail_picture_bg);
        picture.getChildAt(picture.getChildCount() - 1).performClick();
        app.follow();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(IdResources.gallery).performClick();
        app.follow();
        tests.screens_m_z.SocialPostTest.pickFromGallery(app, "portrait");

        String url = api.user(LoginTest.SAMPLE_USER).data.optString("picture_url");
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/psn-images/[0-9a-f-]{36}"));
        assertEquals(url, api.user(LoginTest.SAMPLE_USER).data.optString("picture_big_url"));
        // the profile's picture shows the picked one
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) app.current().findViewById(IdResources.thumb)).getDrawable();
        assertEquals(40, shown.getIntrinsicWidth());
        assertEquals(30, shown.getIntrinsicHeight());
        // opened again, the page's header and its edit form show the picture of the
        // attendee's record, which the profile update's changelist changed
        ((DualPanelActivity) app.current()).openMenuItem(new Nav(new Attendee(1001)));
        app.follow();
        showsPicture("the picture in the header of the page opened again");
        app.press("Edit");
        showsPicture("the picture in the edit form");
    }

    /**
     * Waits until the header's thumb shows a picture fitted to it (the picture loader fits it in a
     * frame, once it has measured the thumb), not the smaller placeholder.
     */
    private void showsPicture(String what) {
        android.widget.ImageView thumb = app.current().findViewById(IdResources.thumb);
        AppRunner.until(what, () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return thumb.getDrawable() != null && thumb.getWidth() > 0
                    && thumb.getDrawable().getIntrinsicWidth() == thumb.getWidth();
        });
    }
}
