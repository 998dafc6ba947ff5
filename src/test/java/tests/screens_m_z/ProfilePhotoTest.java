package tests.screens_m_z;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Attendee;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile photo source dialog of the attendee's own page.
 */
public class ProfilePhotoTest extends AppTest {

    @Test
    public void photoSourceDialogOpensTheGallery() {
        start();
        tests.data.LoginTest.logInAsSampleAttendee(app);
        // the attendee's own page, as a tap on the own row of a list opens it
        ((DualPanelActivity) app.current()).openMenuItem(new Nav(new Attendee(1001)));
        app.follow();
        // the change-photo bar along the bottom of the picture
        ViewGroup picture = app.current().findViewById(IdResources.detail_picture_bg);
        picture.getChildAt(picture.getChildCount() - 1).performClick();
        app.follow();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // camera and gallery; no remove while the profile has no photo
        assertEquals(View.VISIBLE, dialog.findViewById(IdResources.camera).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(IdResources.remove).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(IdResources.gallery).performClick();
        app.follow();
        assertEquals(app.outside.toString(), Intent.ACTION_PICK, app.outside.get(app.outside.size() - 1).getAction());
    }
}
