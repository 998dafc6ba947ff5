package tests.issue10;


import org.junit.Test;

import server.EventApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 7, job 1: the request stack (device headers, signed secure endpoints, token refresh).
 */
public class RequestTest extends Issue10Test {

    @Test
    public void apiRequestsCarryTheDeviceHeaders() {
        start();
        LoginTest.logInAsSampleAttendee(app);

        EventApiServer.Received login = api.received("v1/live/authenticate").get(0);
        assertEquals(200, login.status);
        assertEquals("Android", login.request.header("X-EB-Platform"));
        assertEquals(app.current().getPackageName(), login.request.header("X-EB-AppID"));
        assertTrue(login.request.header("User-Agent"), login.request.header("User-Agent").contains("Platform=Android"));
    }
}
