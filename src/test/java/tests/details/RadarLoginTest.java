package tests.details;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

import tests.data.LoginTest;

/**
 * The radar of a session's detail page before a login (PeopleSection's LoginPlaceholderFragment):
 * a login from its placeholder shows the radar in its place. A class of its own, as it starts
 * logged out and RadarTest's login stays for its class.
 */
public class RadarLoginTest extends AppTest {

    @Test
    public void radarShowsOnceTheUserLogsInFromItsPlaceholder() throws Exception {
        start();
        api.joinRadar("mia.messenger@example.org", "event:::1");
        open("/schedule");
        app.press("Opening Keynote");
        LivePollsTest.pressTab(app, "Radar");
        // the user leaves the app and comes back, then logs in from the radar's placeholder
        app.leaveStopAndReturn();
        app.press("Login");
        LoginTest.typeAndLogIn(app, LoginTest.SAMPLE_USER, LoginTest.SAMPLE_PASSWORD);
        AppRunner.until("the radar after the login", () -> app.texts().contains("Mia Messenger"));
    }
}
