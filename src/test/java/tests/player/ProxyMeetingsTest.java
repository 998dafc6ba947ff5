/*
 * Puts two meetings on the test server, one listing attendee 1001 and one listing only 1002. It
 * enters the proxy event with auth, meetings and a single Meetings favourites tab, logs in as the
 * sample attendee, and checks that /favorites shows only the first meeting.
 */
package tests.player;

import com.selbero.azimov.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import tests.data.LoginTest;

import static org.junit.Assert.assertFalse;

/** The meetings that the event's proxy holds for the attendee show in the agenda. */
public class ProxyMeetingsTest extends AppTest {

    @Test
    public void meetingsOfTheProxyShowInTheAgendaAfterSignIn() throws Exception {
        // 1001 is the external id that the proxy login gives the sample attendee, as
        // ProxyLoginTest checks.
        api.addMeeting(new JSONObject().put("id", "501").put("name", "Partner meeting")
                .put("start_time", "2027-05-12 14:00:00").put("end_time", "2027-05-12 14:30:00")
                .put("location", new JSONObject().put("name", "Room B")).put("attendees", new JSONArray().put(1001)));
        // This meeting, for another attendee, is the control that must stay out of the agenda.
        api.addMeeting(new JSONObject().put("id", "502").put("name", "Board review")
                .put("start_time", "2027-05-12 15:00:00").put("end_time", "2027-05-12 16:00:00")
                .put("attendees", new JSONArray().put(1002)));
        // CONFIG_fav_tabs defines one tab of type "m" with the meeting style, so /favorites has a
        // tab for the proxy's meetings.
        ProxyEvent.enter(api, app, "CONFIG_proxy_uses_auth", "true", "CONFIG_proxy_uses_meetings", "true", "CONFIG_fav_tabs", "[{\"tab_name\": \"Meetings\", \"type\": \"m\", \"sql_table\": \"\", \"style\": \"meeting\"}]");
        LoginTest.logInAsSampleAttendee(app);
        open("/favorites");
        assertShows("Partner meeting");
        assertFalse(texts().contains("Board review"));
    }
}
