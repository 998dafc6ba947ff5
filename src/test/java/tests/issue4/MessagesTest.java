package tests.issue4;

import android.app.Dialog;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;

/**
 * Issue 4, job 11: an attendee with instant messaging writes to another in the direct-message conversation
 * (/messages), and the server receives it.
 */
public class MessagesTest extends AppTest {

    @Test
    public void directMessageReachesTheServer() throws Exception {
        // Mia holds the instant messaging permission
        start();
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(IdResources.til_username)).getEditText().setText("mia.messenger@example.org");
        ((TextInputLayout) dialog.findViewById(IdResources.til_password)).getEditText().setText("mia-pass-4");
        dialog.findViewById(IdResources.login).performClick();
        app.follow();
        open("/messages?serial=1001");
        ((EditText) app.current().findViewById(IdResources.edit_text_message)).setText("See you at the keynote");
        app.press("Btn send");
        // the conversation shows it, and the server holds it for Ann
        assertShows("See you at the keynote");
        JSONObject sent = api.sentMessages().get(0);
        assertEquals("See you at the keynote", sent.getString("message"));
        assertEquals("1001", sent.get("recipient_id").toString());
    }
}
