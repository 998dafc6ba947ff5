package tests.issue4;

import android.Manifest;
import android.app.Dialog;
import android.hardware.Camera;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4, job 5: lead capture from a badge (/lead_scanner) on the barcode-reader stand-in, by
 * the sample exhibitor (who holds lead retrieval).
 */
public class LeadCaptureTest extends AppTest {

    @Test
    public void scannedBadgeBecomesALeadOfTheList() {
        // a device with a back camera whose use the user allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        start();
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(IdResources.til_username)).getEditText().setText("ed.exhibitor@example.org");
        ((TextInputLayout) dialog.findViewById(IdResources.til_password)).getEditText().setText("ed-pass-2");
        dialog.findViewById(IdResources.login).performClick();
        app.follow();

        open("/lead_scanner");
        // the badge's fields as CONFIG_lead_barcode_config names them: badge id, name, company
        assertTrue("a running reader takes the code", c.h.a.b.l.a.b_2.handIn("B-4711^Jane van Doe^Acme"));
        app.follow();
        open("/leads");
        assertShows("Jane van Doe");
        assertShows("Acme");
    }
}
