/*
 * Exercises the login dialog's account help and the logout in settings through AppRunner, then
 * checks what the test API server recorded and what the app toasted or started. Each test calls
 * start() and opens the "/login" route from the main DualPanelActivity. chooseAccountHelp reads
 * the dialog kept in loginDialog, so that field has to be set before the first call. The logout
 * test logs the sample attendee in first, so there is a session to end.
 */
package tests.data;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeSync;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account help in the login dialog, and logout.
 */
public class AccountTest extends ResettingAppTest {

    /**
     * Set only by the forgot-password test, which reuses this one dialog for each of its three
     * account help options.
     */
    private Dialog loginDialog;

    @Test
    public void accountHelpSendsAMagicLoginLink() {
        start();
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        ShadowDialog.getLatestDialog().findViewById(IdResources.account_help).performClick();

        // the account help options: forgot password, support, sign-up, passwordless login
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Finds the option by its shown text rather than by a fixed position; indexOf returns -1
        // if the text is absent.
        int passwordless = Arrays.asList(shadowOf(options).getItems())
                .indexOf("Account help action passwordless login button");
        shadowOf(options).clickOnItem(passwordless);

        // After the option is clicked, the latest dialog is the one that asks for the mail
        // address.
        AlertDialog askMail = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) askMail.findViewById(IdResources.et_email)).setText(LoginTest.SAMPLE_USER);
        askMail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the app run on after the click, so the request has reached the server before the
        // checks read its record.
        app.follow();

        // Exactly one magic link must be recorded, and it must carry the address typed above.
        assertEquals(1, api.sentMagicLinks().size());
        assertEquals(LoginTest.SAMPLE_USER, api.sentMagicLinks().get(0).optString("user"));
        assertEquals("Check your mail for the login link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountHelpOpensForgotPasswordSupportMailAndSignUp() {
        start();
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        loginDialog = ShadowDialog.getLatestDialog();

        Intent forgot = chooseAccountHelp("Sync forgot password");
        assertEquals(Intent.ACTION_VIEW, forgot.getAction());
        // Only the prefix is compared; the pid query value follows it. The data string also serves
        // as the failure message.
        assertTrue(forgot.getDataString(), forgot.getDataString().startsWith("https://passwordreset.service.example/?pid="));

        Intent support = chooseAccountHelp("Sync email support");
        // The support option starts a wrapping intent, and its EXTRA_INTENT holds the mail intent
        // with the recipients.
        Intent mail = support.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList("help@example.org"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        Intent signUp = chooseAccountHelp("Sync new user sign up");
        assertEquals("https://example.org/signup", signUp.getDataString());
    }

    /** Presses the account help button of the login dialog, chooses the option and returns what it started. */
    private Intent chooseAccountHelp(String option) {
        loginDialog.findViewById(IdResources.account_help).performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(Arrays.asList(shadowOf(options).getItems()).indexOf(option));
        // Waits until the click has started an activity. peekNextStartedActivity leaves the intent
        // queued, and getNextStartedActivity then removes it, so the next option's call reads its
        // own intent.
        AppRunner.until(option + " to start a screen",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void logoutFromSettingsEndsTheSession() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        // Before logout, the server holds one open session, the sample user's.
        assertEquals(Arrays.asList(LoginTest.SAMPLE_USER), api.openSessions());

        open("/settings");
        app.press("Logout");
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();

        // After the logout, the server holds no sessions and AttendeeSync no longer has a
        // database.
        assertTrue(api.openSessions().isEmpty());
        assertFalse(AttendeeSync.getInstance().hasDb());
    }
}
