package tests.screens_m_z;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * In the list picker (values-mcc997), the my events tab of a logged-in user
 * (ui.MyEventsFragment) lists the catalog events that the server says the user is registered
 * for: those to come under upcoming, those passed under attended.
 */
@Config(qualifiers = "mcc997")
public class MyEventsTest extends AppTest {

    @Test
    public void loggedInMyEventsShowTheUpcomingAndAttendedEventsOfTheUser() throws Exception {
        // the sample attendee is registered for Partner Day (seed) and for a past event
        api.addCatalogEvent(new JSONObject().put("_id", 4).put("event_key", "Cid").put("title", "Spring Meetup")
                .put("start_date", "2026-03-10").put("end_date", "2026-03-10").put("status", 1));
        api.registerForEvent(LoginTest.SAMPLE_USER, 4);
        app.launch(null);
        app.press("Multievent picker main my events");
        LoginTest.typeAndLogIn(app, LoginTest.SAMPLE_USER, LoginTest.SAMPLE_PASSWORD);

        // the user's events come on a thread of their own
        List<String> shown = texts();
        for (int i = 0; i < 10 && !shown.contains("Spring Meetup"); i++) {
            AppRunner.settle(500);
            shown = texts();
        }
        int upcoming = shown.indexOf("Multievent picker upcoming events");
        int attended = shown.indexOf("Multievent picker attended events");
        assertTrue(shown.toString(), upcoming >= 0 && upcoming < shown.indexOf("Partner Day")
                && shown.indexOf("Partner Day") < attended && attended < shown.indexOf("Spring Meetup"));
        // the conference, which the user is not registered for, shows only on the all events tab
        assertEquals(1, Collections.frequency(shown, "Mobile Dev Conference"));
    }
}
