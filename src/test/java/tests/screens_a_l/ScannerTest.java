/*
 * Grants the camera permission and registers a back-facing camera, opens /scanner, hands in a code
 * and checks that it lands in the preference pref_scanner_code. allowBackCamera is public and
 * static, so LeadCaptureTest calls it before its own scans.
 */
package tests.screens_a_l;

import android.Manifest;
import android.hardware.Camera;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.model.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Code scanning into the preference "pref_scanner_code" (/scanner) on the
 * barcode-reader stand-in.
 */
public class ScannerTest extends AppTest {

    /** A device with a back camera whose use the user allowed. */
    public static void allowBackCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The back-facing info is registered under camera id 0, the only camera this setup adds.
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void scannedCodeIsKeptForTheCaller() {
        allowBackCamera();
        open("/scanner");
        // The call must return true; app.follow then lets the screen act on the code before the
        // preference is read.
        assertTrue("a running reader takes the code", c.h.a.b.l.a.b_2.handIn("ROOM-42"));
        app.follow();
        assertEquals("ROOM-42", Preferences.getInstance().getString("pref_scanner_code", null));
    }
}
