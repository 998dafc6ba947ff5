/*
 * Logs in as a user who may send messages, opens the page of attendee 1002 by navigation, and
 * sends a direct message and an e-mail from that page. It then checks what the test API server
 * recorded and the toast that follows. openTheExhibitorAsMia runs first in both tests. The
 * expected recipient id 1002 matches the page that is opened, and sender id 1004 is the user
 * logged in.
 */
package tests.data;

import android.app.AlertDialog;
import android.widget.EditText;

import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Attendee;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A direct message and an e-mail to another attendee from the attendee's page.
 */
public class MessagingTest extends ResettingAppTest {

    /** Logs in as the seed user who may message, and opens the exhibitor's attendee page. */
    private void openTheExhibitorAsMia() {
        start();
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        LoginTest.typeAndLogIn(app, "mia.messenger@example.org", "mia-pass-4");
        // the attendee's page, as a tap on the attendee in a list opens it
        ((DualPanelActivity) app.current()).openMenuItem(new Nav(new Attendee(1002)));
        app.follow();
    }

    @Test
    public void directMessageReachesTheServer() throws Exception {
        openTheExhibitorAsMia();
        app.press("Bottom direct message");
        ((EditText) app.current().findViewById(IdResources.edit_text_message)).setText("See you at the booth");
        app.current().findViewById(IdResources.btn_send).performClick();
        app.follow();

        List<JSONObject> sent = api.sentMessages();
        // The recorded messages are the failure message, so an unexpected count shows what was
        // sent.
        assertEquals(sent.toString(), 1, sent.size());
        // The recipient is the opened page's attendee, and the sender is the logged-in user.
        assertEquals(1002, sent.get(0).getInt("recipient_id"));
        assertEquals(1004, sent.get(0).getInt("sender_id"));
        assertEquals("See you at the booth", sent.get(0).getString("message"));
    }

    @Test
    public void emailIsSentThroughTheServer() throws Exception {
        openTheExhibitorAsMia();
        app.press("Email");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(IdResources.message_subject)).setText("Demo");
        ((EditText) dialog.findViewById(IdResources.message_body)).setText("Can I book a demo?");
        // The positive button of the e-mail dialog sends the subject and body typed above.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.follow();

        assertEquals(1, api.sentEmails().size());
        JSONObject mail = api.sentEmails().get(0);
        // The recorded mail names its recipient by the exhibitor's address, with the typed body as
        // the message.
        assertEquals("ed.exhibitor@example.org", mail.getString("to"));
        assertEquals("Can I book a demo?", mail.getString("message"));
        assertEquals("Attendee email sent success", ShadowToast.getTextOfLatestToast());
    }
}
