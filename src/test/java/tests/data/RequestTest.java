package tests.data;


import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.EventApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The request stack (device headers, signed secure endpoints, token refresh).
 */
public class RequestTest extends ResettingAppTest {

    @Test
    public void apiRequestsCarryTheDeviceHeaders() {
        start();
        LoginTest.logInAsSampleAttendee(app);

        EventApiServer.Received login = api.received("v1/live/authenticate").get(0);
        assertEquals(200, login.status);
        assertEquals("Android", login.request.header("X-EB-Platform"));
        assertEquals(app.current().getPackageName(), login.request.header("X-EB-AppID"));
        assertTrue(login.request.header("User-Agent"), login.request.header("User-Agent").contains("Platform=Android"));
        // the event's code
        assertEquals("Cid", login.request.header("X-EB-PID"));
        assertTrue(login.request.header("User-Agent"), login.request.header("User-Agent").contains("PID=Cid;"));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestSentAgain() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        // the main screen's own attendee refresh after the login (then not due for five minutes)
        open("/settings");
        api.expireTokens();

        // the attendee leaves the attendee list: a profile update with the expired token
        app.press("Settings attendee list opt in");

        List<Integer> statuses = new ArrayList<>();
        for (EventApiServer.Received update : api.received("v1/profile/update")) statuses.add(update.status);
        assertEquals(Arrays.asList(401, 200), statuses);
        assertEquals(Arrays.asList(LoginTest.SAMPLE_USER), api.openSessions());
        assertEquals("0", api.user(LoginTest.SAMPLE_USER).data.optString("profile_visible"));
    }
}
