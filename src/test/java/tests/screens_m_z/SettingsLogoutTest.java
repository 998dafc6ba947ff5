package tests.screens_m_z;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.services.AttendeeSync;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging out from the settings screen. The guest test runs first: the login route
 * showed only a progress dialog in some tests of a process (see LoginTest.typeAndLogIn).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsLogoutTest extends AppTest {

    @Test
    public void aGuestHasNoLogout() {
        open("/settings");
        assertShows("Settings push opt in");
        assertFalse(texts().contains("Logout"));
    }

    @Test
    public void logoutAsksFirstThenEndsTheSession() {
        start();
        tests.data.LoginTest.logInAsSampleAttendee(app);
        open("/settings");
        app.press("Logout");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.follow();
        assertTrue(AttendeeSync.getInstance().hasDb());
        assertTrue(api.received("v1/live/logout").isEmpty());

        app.press("Logout");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();
        assertFalse(AttendeeSync.getInstance().hasDb());
        // one logout ends the session (one that raced a token refresh may be refused first and sent again)
        assertEquals(1, api.received("v1/live/logout").stream().filter(logout -> logout.status == 200).count());
        assertFalse(texts().contains("Logout"));
    }
}
