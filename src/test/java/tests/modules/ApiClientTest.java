package tests.modules;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.EventApiServer;
import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The event-API client of the survey screen sends the app's X-EB headers and the
 * attendee's bearer token, and on a 401 refreshes the token and sends the request again.
 */
public class ApiClientTest extends AppTest {

    @Test
    public void anExpiredTokenIsRefreshedAndTheSurveysLoadWithTheNewOne() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        // the main screen's own attendee refresh after the login (then not due for five minutes)
        open("/about");
        int before = api.received("v1/surveys").size();
        api.expireTokens();
        open("/surveys");
        AppRunner.until("the surveys", () -> texts().contains("Which talks helped you most"));

        List<EventApiServer.Received> calls = api.received("v1/surveys");
        calls = calls.subList(before, calls.size());
        List<Integer> statuses = new ArrayList<>();
        for (EventApiServer.Received call : calls) statuses.add(call.status);
        assertEquals(Arrays.asList(401, 200), statuses);
        EventApiServer.Received retry = calls.get(1);
        assertEquals("Android", retry.request.header("X-EB-Platform"));
        assertTrue(retry.request.header("Authorization").startsWith("Bearer "));
        assertNotEquals(calls.get(0).request.header("Authorization"), retry.request.header("Authorization"));
    }
}
