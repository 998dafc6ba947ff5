package tests.player;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import tests.data.LoginTest;

/**
 * A web-survey list that the proxy refuses shows its error state. (A class of
 * its own: a second login after entering the proxy's event in one test class finds no login
 * dialog.)
 */
public class WebSurveyErrorTest extends AppTest {

    @Test
    public void aListTheProxyRefusesShowsTheErrorState() throws Exception {
        ProxyEvent.enter(api, app);
        LoginTest.logInAsSampleAttendee(app);
        // the main screen's own attendee refresh after the login (then not due for five minutes)
        open("/about");
        // the session ends at the server: the proxy refuses the app's token
        api.expireTokens();
        open("/weltera");
        assertShows("SEMANTICS weltera error title");
    }
}
