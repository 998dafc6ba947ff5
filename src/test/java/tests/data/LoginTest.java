package tests.data;

import android.app.Dialog;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.AppRunner;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeSync;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Attendee login through the login dialog, and the request stack it runs on.
 */
public class LoginTest extends ResettingAppTest {

    /** The sample attendee of the stand-in server (src/test/resources/server/seed.json). */
    public static final String SAMPLE_USER = "ann.attendee@example.org";
    public static final String SAMPLE_PASSWORD = "ann-pass-1";

    /**
     * Logs in as the sample attendee the way a user does: the "/login" route (where a navigation
     * that needs a login leads) opens the login dialog, the user types name and password and
     * presses Login. The main screen must be on top (after start()).
     */
    public static void logInAsSampleAttendee(AppRunner app) {
        logIn(app, SAMPLE_USER, SAMPLE_PASSWORD);
    }

    /** Logs a user of the stand-in server in the same way. */
    public static void logIn(AppRunner app, String user, String password) {
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        typeAndLogIn(app, user, password);
    }

    /**
     * Types into the open login dialog and presses its Login button; waits for the dialog,
     * as the login route shows a progress dialog first in some runs.
     */
    public static void typeAndLogIn(AppRunner app, String user, String password) {
        AppRunner.until("the login dialog", () -> loginDialog() != null);
        Dialog dialog = loginDialog();
        field(dialog, IdResources.til_username).setText(user);
        field(dialog, IdResources.til_password).setText(password);
        dialog.findViewById(IdResources.login).performClick();
        app.follow();
    }

    private static Dialog loginDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(IdResources.til_username) != null) return shown.get(i);
        }
        return null;
    }

    static EditText field(Dialog dialog, int id) {
        return ((TextInputLayout) dialog.findViewById(id)).getEditText();
    }

    @Test
    public void attendeeLogsInWithNameAndPassword() {
        start();
        logInAsSampleAttendee(app);
        assertTrue(AttendeeSync.getInstance().hasDb());
        open("/settings");
        assertShows("Logout");
    }

    @Test
    public void wrongPasswordLogsNoOneIn() {
        start();
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        typeAndLogIn(app, SAMPLE_USER, "not-the-password");

        assertEquals(401, api.received("v1/live/authenticate").get(0).status);
        assertFalse(AttendeeSync.getInstance().hasDb());
        assertTrue(api.openSessions().isEmpty());
    }

    @Test
    public void settingsShowTheAttendeeListOptInOnlyWithItsPermission() {
        // the exhibitor without the attendee list
        api.user("ed.exhibitor@example.org").permissions = "{\"lead_retrieval\": 1, \"exhibitor.leadgen\": 1}";
        start();
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        typeAndLogIn(app, "ed.exhibitor@example.org", "ed-pass-2");
        open("/settings");
        assertShows("Logout");
        assertFalse(texts().contains("Settings attendee list opt in"));
    }
}
