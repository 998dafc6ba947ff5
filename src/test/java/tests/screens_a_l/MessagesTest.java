package tests.screens_a_l;

import android.widget.EditText;


import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;

/**
 * An attendee with instant messaging writes to another in the direct-message conversation
 * (/messages), and the server receives it; the inbox (/inbox) then lists the conversations.
 */
public class MessagesTest extends AppTest {

    @Test
    public void directMessageReachesTheServer() throws Exception {
        // Mia holds the instant messaging permission
        start();
        tests.data.LoginTest.logIn(app, "mia.messenger@example.org", "mia-pass-4");
        open("/messages?serial=1001");
        ((EditText) app.current().findViewById(IdResources.edit_text_message)).setText("See you at the keynote");
        app.press("Btn send");
        // the conversation shows it, and the server holds it for Ann
        assertShows("See you at the keynote");
        JSONObject sent = api.sentMessages().get(0);
        assertEquals("See you at the keynote", sent.getString("message"));
        assertEquals("1001", sent.get("recipient_id").toString());

        // the inbox lists each conversation with its last message
        open("/messages?serial=1002");
        ((EditText) app.current().findViewById(IdResources.edit_text_message)).setText("Is the stand open?");
        app.press("Btn send");
        open("/inbox");
        List<String> rows = texts();
        rows.retainAll(Arrays.asList("Ed Exhibitor", "Is the stand open?", "Ann Attendee", "See you at the keynote"));
        assertEquals(rows.toString(), 4, rows.size());
        assertEquals("Is the stand open?", rows.get(rows.indexOf("Ed Exhibitor") + 1));
        assertEquals("See you at the keynote", rows.get(rows.indexOf("Ann Attendee") + 1));
    }
}
