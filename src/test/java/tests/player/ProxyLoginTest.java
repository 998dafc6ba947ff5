package tests.player;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.services.SyncPrefs;

import org.junit.Test;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An event that signs attendees in through its proxy keeps the SSO id and token. */
public class ProxyLoginTest extends AppTest {

    @Test
    public void proxyLoginKeepsTheSsoIdAndToken() throws Exception {
        ProxyEvent.enter(api, app, "CONFIG_proxy_uses_auth", "true");
        LoginTest.logInAsSampleAttendee(app);
        assertEquals("1001", SyncPrefs.getExternalUserId());
        assertTrue(SyncPrefs.getExternalToken(), SyncPrefs.getExternalToken().length() > 0);
        // the SSO pair signs the attendee in to the event
        open("/settings");
        assertShows("Logout");
    }
}
