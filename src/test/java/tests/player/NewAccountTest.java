package tests.player;

import android.app.Activity;
import android.widget.EditText;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.services.AttendeeSync;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A valid create-account form creates the account on the event API; the form
 * stays with the server's error on a refusal and closes on success, and the new account can log
 * in. (A class of its own: the form's rows do not load for a second test of the same sandbox.)
 */
public class NewAccountTest extends AppTest {

    @Test
    public void aNewAccountMadeOnTheFormCanLogIn() {
        start();
        Activity form = open("/create_account");
        // the rows come from a task of their own
        for (int i = 0; i < 20 && form.findViewById(IdResources.et_email) == null; i++) {
            AppRunner.settle(500);
        }
        fill(form, LoginTest.SAMPLE_USER, "new-pass-1");
        assertEquals(409, api.received("v1/live/create-account").get(0).status);
        assertEquals("E-mail already taken", ShadowToast.getTextOfLatestToast());
        assertTrue(texts().contains("Create account btn"));

        fill(form, "new.user@example.org", "new-pass-1");
        assertFalse("the form closes", texts().contains("Create account btn"));
        LoginTest.logIn(app, "new.user@example.org", "new-pass-1");
        assertTrue(AttendeeSync.getInstance().hasDb());
    }

    /** Types the e-mail and the password twice into the sample event's form and submits it. */
    private void fill(Activity form, String email, String password) {
        ((EditText) form.findViewById(IdResources.et_email)).setText(email);
        ((EditText) form.findViewById(IdResources.et_password)).setText(password);
        ((EditText) form.findViewById(IdResources.et_confirm_password)).setText(password);
        app.press("Create account btn");
    }
}
