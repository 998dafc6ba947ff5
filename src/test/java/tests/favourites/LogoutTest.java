package tests.favourites;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.services.AttendeeSync;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The logout of My Profile asks in a dialog (LogoutDialogFragment) and logs out.
 */
public class LogoutTest extends AppTest {

    @Test
    public void myProfileLogoutAsksThenLogsOut() {
        start();
        RegistrationTest.setting("CONFIG_show_my_profile_logout_button", "1");
        RegistrationTest.logIn(app);
        // the login ends once the server answered, later on a busy machine
        AppRunner.until("the login", () -> AttendeeSync.getInstance().hasDb());
        open("/my_profile");
        app.press("Logout");
        assertTrue(DialogsTest.dialogTexts().contains("Logout prompt"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();
        assertFalse(AttendeeSync.getInstance().hasDb());
        assertEquals(1, api.received("v1/live/logout").size());
        assertShows("Login to your account");
    }
}
