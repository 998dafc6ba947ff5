package tests.player;

import android.webkit.WebView;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The proxy's web surveys in pending and completed tabs; a survey opens through /web. */
public class WebSurveyTest extends AppTest {

    @Test
    public void webSurveysShowInTheirTabsAndOpenThroughWeb() throws Exception {
        ProxyEvent.enter(api, app);
        LoginTest.logInAsSampleAttendee(app);
        open("/weltera");
        assertShows("SEMANTICS weltera pending tab title");
        assertShows("SEMANTICS weltera completed tab title");
        // the sample attendee completed the workshop survey only
        assertShows("Venue survey");
        assertShows("Workshop survey");

        app.press("Venue survey");
        // the route shows the survey's address in the app's web screen
        WebView web = first(app.current().getWindow().getDecorView(), WebView.class);
        assertNotNull("no web view", web);
        assertEquals("http://127.0.0.1:18431/web-surveys/venue", shadowOf(web).getLastLoadedUrl());
    }
}
