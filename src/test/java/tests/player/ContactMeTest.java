package tests.player;

import android.widget.EditText;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.EventItem2;

import org.json.JSONObject;
import org.junit.Test;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;

/** The contact-me form of a detail page, sent to the event proxy. */
public class ContactMeTest extends AppTest {

    @Test
    public void theContactMeFormSendsTheRequestToTheProxy() throws Exception {
        openForm(api, app);
        ((EditText) app.current().findViewById(contactme.R.id.text_box)).setText("Please call me");
        app.press("Submit button text");

        assertEquals(1, api.contactRequests().size());
        JSONObject sent = api.contactRequests().get(0);
        assertEquals("ann.attendee@example.org", sent.getString("user"));
        assertEquals("Please call me", sent.getString("reason"));
        assertEquals("e1", sent.getString("object_id"));
        // back on the detail page, the button tells that the request went
        assertShows("Submitted contact me details text");
    }

    /** Opens the contact-me form of the first session as the sample attendee, in the proxy's event with the settings. */
    static void openForm(server.EventApiServer api, AppRunner app, String... settings) throws Exception {
        // the proxy serves the events that the app enters by their code
        ProxyEvent.enter(api, app, settings);
        LoginTest.logInAsSampleAttendee(app);
        ((DualPanelActivity) app.current()).openMenuItem(new Nav(new EventItem2(1)));
        app.follow();
        app.press("Unsubmitted contact me details text");
    }
}
