/*
 * Drives the multi-event picker under the mcc999 qualifier through two of its events. It taps each
 * event by its title, reads the texts of the dialog that follows through DialogsTest.dialogTexts,
 * and checks that the picker is still the current screen afterwards. The helper type fills the
 * login dialog's two fields and confirms it, so the password case relies on that dialog being the
 * latest one shown.
 */
package tests.favourites;

import android.app.Dialog;
import android.widget.EditText;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.multievent.MultiEventActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * The gates of the multi-event picker: an event not open yet says so and stays
 * closed; an event with credentials asks for them and refuses wrong ones.
 */
@Config(qualifiers = "mcc999")
public class EventGatesTest extends AppTest {

    @Test
    public void comingSoonAndPasswordGatesKeepTheEventsClosed() {
        app.launch(null);
        app.press("Autumn Summit");
        assertTrue(DialogsTest.dialogTexts().contains("Multievent coming soon"));
        assertTrue(app.current() instanceof MultiEventActivity);
        ShadowDialog.getLatestDialog().dismiss();

        app.press("Partner Day");
        // The login dialog is taken as the latest dialog right after the tap, so the tap has to
        // have opened it by then.
        Dialog login = ShadowDialog.getLatestDialog();
        type(login, "partner", "wrong");
        // The first argument prints every dialog text when the assertion fails.
        assertTrue(DialogsTest.dialogTexts().toString(), DialogsTest.dialogTexts().contains("Login try again"));
        assertTrue(app.current() instanceof MultiEventActivity);
    }

    private void type(Dialog dialog, String user, String password) {
        ((EditText) dialog.findViewById(com.selbero.azimov.IdResources.sync_userId)).setText(user);
        ((EditText) dialog.findViewById(com.selbero.azimov.IdResources.sync_password)).setText(password);
        // button1 is the dialog's positive button, and the follow call runs before the caller
        // reads the dialogs again.
        dialog.findViewById(android.R.id.button1).performClick();
        app.follow();
    }
}
