package tests.issue4;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4, job 5: the lead list's multi-select delete, on leads captured from badges by the
 * sample exhibitor.
 */
public class LeadDeleteTest extends AppTest {

    private void capture(String badge) {
        open("/lead_scanner");
        c.h.a.b.l.a.b_2.handIn(badge);
        app.follow();
    }

    @Test
    public void selectedLeadIsDeletedAfterTheConfirmation() {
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
        capture("B-4711^Jane van Doe^Acme");
        capture("B-4712^Max Roe^Globex");

        open("/leads");
        // a long press on a row selects it in the list's action mode: the first row, Max Roe
        ListView list = app.current().findViewById(android.R.id.list);
        list.setItemChecked(0, true);
        app.follow();
        assertShows("1 Lead gen list selected");
        app.press("Menu item delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();
        assertFalse(texts().contains("Max Roe"));
        assertShows("Jane van Doe");
    }
}
