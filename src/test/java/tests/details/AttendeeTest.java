package tests.details;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.ui.DirectMessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tests.data.ResettingAppTest;
import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;

/**
 * An attendee's detail page with its bar of Direct message (AttendeeEmailAction),
 * reached from a player of the game's leaderboard (LeaderboardItemClickListener). The sample
 * attendee and the exhibitor take direct messages (the event database's sample data); the event
 * lets the sample attendee send them. The login and the game kept in static fields are forgotten
 * after each test.
 */
public class AttendeeTest extends ResettingAppTest {

    @Before
    public void eventAllowsMessaging() throws Exception {
        server.EventApiServer.User user = api.user("ann.attendee@example.org");
        user.permissions = "{\"attendee.list\": 1, \"attendee.messaging.instant\": 1}";
        user.data.put("allow_instant", "1");
    }

    @After
    public void forgetTheGame() throws Exception {
        GameTest.forgetGames();
    }

    @Test
    public void directMessageOpensTheConversation() {
        openTheExhibitor();
        app.press("Bottom direct message");
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) app.current();
        Object screen = activity.getSupportFragmentManager().findFragmentById(IdResources.frame_master);
        assertEquals(DirectMessageFragment.class, screen.getClass());
        // the conversation with the exhibitor
        assertEquals("1002", ((DirectMessageFragment) screen).getNavigation().getSerial());
    }

    @Test
    public void emailSendsTheMessageToTheAttendee() throws Exception {
        server.EventApiServer.User user = api.user("ann.attendee@example.org");
        user.permissions = "{\"attendee.list\": 1, \"attendee.messaging.email\": 1}";
        user.data.put("allow_email", "1");
        openTheExhibitor();
        app.press("Email");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.TextView) dialog.findViewById(IdResources.message_subject)).setText("Stand visit");
        ((android.widget.TextView) dialog.findViewById(IdResources.message_body)).setText("See you at ten");
        ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        com.selbero.azimov.AppRunner.settle(1000);
        assertEquals(1, api.sentEmails().size());
        org.json.JSONObject mail = api.sentEmails().get(0);
        assertEquals("ann.attendee@example.org", mail.optString("from"));
        assertEquals("ed.exhibitor@example.org", mail.optString("to"));
        assertEquals("See you at ten", mail.optString("message"));
    }

    private void openTheExhibitor() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/game");
        app.press("Leaderboard");
        app.press("1. Ed Exhibitor");
        assertShows("Ed Exhibitor");
    }
}
