package tests.issue7;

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
 * Issue 8, job 2: an attendee whose role may not register (CONFIG_nonregistering_roles) is warned
 * instead (a class of its own: the app keeps a login for the rest of its process).
 */
public class RegistrationRoleTest extends AppTest {

    @Test
    public void aRoleThatMayNotRegisterIsWarned() {
        start();
        RegistrationTest.setting("CONFIG_nonregistering_roles", "exhibitor");
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextInputLayout) login.findViewById(IdResources.til_username)).getEditText().setText("ed.exhibitor@example.org");
        ((TextInputLayout) login.findViewById(IdResources.til_password)).getEditText().setText("ed-pass-2");
        login.findViewById(IdResources.login).performClick();
        app.follow();
        open("/events");
        RegistrationTest.star(app, "Testing on the JVM").performClick();
        app.follow();
        assertTrue(DialogsTest.dialogTexts().contains("Warning"));
        assertFalse(RegistrationTest.star(app, "Testing on the JVM").isSelected());
    }
}
