package tests.details;

import android.widget.CompoundButton;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The radar of a session's detail page
 * (its Radar tab: RadarLiveFragment, ContactListAdapter, MakeVisibleViewHolder, AttendeeList):
 * opening it joins the session's radar and shows the people in it; "make me visible" switched off
 * hides the user from the radars.
 */
public class RadarTest extends AppTest {

    @Test
    public void radarShowsThePeopleOfTheSessionAndHidesMeOnRequest() throws Exception {
        start();
        LoginTest.logInAsSampleAttendee(app);
        api.joinRadar("mia.messenger@example.org", "event:::1");
        open("/schedule");
        app.press("Opening Keynote");
        LivePollsTest.pressTab(app, "Radar");
        assertShows("Mia Messenger");
        assertEquals(2, api.radarMembers("event:::1").size());

        CompoundButton visible = switchOf(app.current().findViewById(IdResources.rv_radar), "Ann Attendee");
        assertTrue(visible.isChecked());
        visible.performClick();
        app.follow();
        // Mia alone is left on the radar that others see
        assertEquals(1004, api.radarMembers("event:::1").get(0).getLong("user_id"));
        assertEquals(1, api.radarMembers("event:::1").size());
    }
}
