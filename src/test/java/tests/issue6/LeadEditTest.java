package tests.issue6;

import android.Manifest;
import android.app.Dialog;
import android.hardware.Camera;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6, job 4: a lead captured by the sample exhibitor opens from /leads, and its edit
 * screen saves it.
 */
public class LeadEditTest extends AppTest {

    @Test
    public void leadOpensFromTheListAndIsEdited() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        start();
        open("/login");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(IdResources.til_username)).getEditText().setText("ed.exhibitor@example.org");
        ((TextInputLayout) dialog.findViewById(IdResources.til_password)).getEditText().setText("ed-pass-2");
        dialog.findViewById(IdResources.login).performClick();
        app.follow();
        open("/lead_scanner");
        c.h.a.b.l.a.b_2.handIn("B-4711^Jane van Doe^Acme");
        app.follow();

        open("/leads");
        app.press("Jane van Doe");
        app.press("Edit");
        FeedbackTest.first(app.current().getWindow().getDecorView(), EditText.class).setText("Globex");
        app.press("Save");
        assertEquals("Globex", api.stored("leads", 1002, "leads").get(0).optJSONObject("data").optString("company"));
    }
}
