package tests.issue4;

import android.app.Dialog;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 4, job 3: the attendee directory (/attendee_list) for an attendee without its permission
 * (a class of its own: a login stays for the rest of the JVM's tests).
 */
public class AttendeePermissionTest extends AppTest {

    private void logIn(String user, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(IdResources.til_username)).getEditText().setText(user);
        ((TextInputLayout) dialog.findViewById(IdResources.til_password)).getEditText().setText(password);
        dialog.findViewById(IdResources.login).performClick();
        app.follow();
    }

    @Test
    public void attendeeWithoutThePermissionSeesTheNoPermissionState() {
        start();
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        logIn("ed.exhibitor@example.org", "ed-pass-2");
        open("/attendee_list");
        assertShows("No permission attendee list");
        // its button leads to the profile settings
        app.press("Attendee my profile settings");
        assertShows("Logout");
    }
}
