package tests.issue4;

import android.app.Dialog;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Issue 4, job 3: the attendee directory (/attendee_list): the login button of its empty state.
 */
public class AttendeeListTest extends AppTest {

    private void logIn(String user, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the login dialog shows", dialog != null && dialog.isShowing());
        ((TextInputLayout) dialog.findViewById(IdResources.til_username)).getEditText().setText(user);
        ((TextInputLayout) dialog.findViewById(IdResources.til_password)).getEditText().setText(password);
        dialog.findViewById(IdResources.login).performClick();
        app.follow();
    }

    @Test
    public void loginButtonOfTheEmptyStateLogsInAndAsksForTheAttendeeList() {
        open("/attendee_list");
        assertShows("Attendee list login");
        app.press("Login");
        logIn("ann.attendee@example.org", "ann-pass-1");
        // logged in, the app asks the server for the attendee list
        assertFalse(api.received("v1/attendee-list/get-updates").isEmpty());
    }
}
