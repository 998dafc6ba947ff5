package tests.issue5;

import android.app.Dialog;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.AppRunner;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;

import org.robolectric.shadows.ShadowDialog;

import tests.issue10.LoginTest;

/**
 * Logs in as the sample attendee through the login dialog, as LoginTest does, waiting until the
 * dialog shows.
 */
final class SampleLogin {

    private SampleLogin() {
    }

    static void logIn(AppRunner app) {
        logIn(app, LoginTest.SAMPLE_USER, LoginTest.SAMPLE_PASSWORD);
    }

    static void logIn(AppRunner app, String user, String password) {
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        Dialog dialog = loginDialog();
        for (int i = 0; i < 10 && dialog == null; i++) {
            AppRunner.settle(500);
            dialog = loginDialog();
        }
        if (dialog == null) throw new AssertionError("no login dialog among " + ShadowDialog.getShownDialogs());
        ((TextInputLayout) dialog.findViewById(IdResources.til_username)).getEditText().setText(user);
        ((TextInputLayout) dialog.findViewById(IdResources.til_password)).getEditText().setText(password);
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
}
