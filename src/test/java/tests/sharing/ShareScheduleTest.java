package tests.sharing;

import org.junit.After;
import org.junit.Test;

import server.EventApiServer;

import tests.data.ResettingAppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Share my schedule through Facebook: the friends screen's
 * connect button signs in on the Facebook stand-in, links the account to the attendee, enables
 * sharing on the server and syncs the friends' schedules; the rules that the server holds to.
 */
public class ShareScheduleTest extends ResettingAppTest {

    @After
    public void forgetFriends() throws Exception {
        FriendsTest.forgetSharing();
    }

    @Test
    public void connectLinksTheAccountEnablesSharingAndSyncsTheFriends() {
        start();
        FriendsTest.connectFacebook(app, "ann.attendee@example.org", "ann-fb-1");
        assertEquals(200, last("v1/live/add-identity").status);
        assertTrue(last("v1/profile/update").request.bodyText().contains("share_my_schedule"));
        EventApiServer.Received share = last("v1/friend/share");
        assertEquals(200, share.status);
        assertTrue(share.request.bodyText(), share.request.bodyText().contains("7004"));
    }

    @Test
    public void wrongFacebookPasswordKeepsTheSignInOpen() {
        start();
        FriendsTest.connectFacebook(app, "ann.attendee@example.org", "not-the-password");
        assertShows("Wrong email or password");
        assertTrue(api.received("v1/live/add-identity").isEmpty());
    }

    @Test
    public void facebookAccountOfAnotherAttendeeIsNotLinked() {
        start();
        FriendsTest.connectFacebook(app, "mia.messenger@example.org", "mia-fb-4");
        assertEquals(401, last("v1/live/add-identity").status);
        assertTrue(api.received("v1/friend/share").isEmpty());
        open("/friends");
        assertShows("Share my sched facebook");
    }

    private EventApiServer.Received last(String path) {
        java.util.List<EventApiServer.Received> all = api.received(path);
        assertTrue("no " + path, !all.isEmpty());
        return all.get(all.size() - 1);
    }
}
