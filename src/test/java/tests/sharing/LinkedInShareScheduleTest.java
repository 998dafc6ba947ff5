package tests.sharing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.webkit.WebView;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.Settings;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.FlagCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.EventApiServer;
import tests.data.ResettingAppTest;
import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share my schedule through LinkedIn: with the event's social
 * network set to linkedin, the friends screen's connect button signs in on LinkedIn (the stand-in
 * server's linkedin/), reads the member's id and e-mail, links the account to the attendee,
 * enables sharing and syncs the connections' shared schedules. On the stand-in server Ann's
 * LinkedIn connections are Mia, who shares her schedule, and Ed, who does not.
 */
public class LinkedInShareScheduleTest extends ResettingAppTest {

    @After
    public void forgetFriends() throws Exception {
        FriendsTest.forgetSharing();
    }

    /**
     * Logs the sample attendee in and presses the friends screen's LinkedIn connect button; the
     * settings given (key, value) are set too.
     */
    private void connectLinkedIn(String email, String password, String... settings) throws Exception {
        start();
        DatabaseManager.getDatabase().getDatabase().execSQL("INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)",
                new Object[]{"CONFIG_share_my_schedule_social_network", "linkedin"});
        for (int i = 0; i < settings.length; i += 2) {
            DatabaseManager.getDatabase().getDatabase().execSQL("INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)",
                    new Object[]{settings[i], settings[i + 1]});
        }
        Settings.initIfNeeded();
        FlagCache.getInstance().clear();
        LoginTest.logInAsSampleAttendee(app);
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/friends"));
        app.follow();
        app.press("Share my sched linkedin");
        WebView page = first(tests.details.LinkedInTest.signInPage().getWindow().getDecorView(), WebView.class);
        String callback = tests.details.LinkedInTest.signIn(shadowOf(page).getLastLoadedUrl(), email, password);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback);
        // until the friends are synced, or the server refused to link the account
        for (int i = 0; i < 100 && api.received("v1/friend/share").isEmpty() && !refused(); i++) AppRunner.settle(100);
    }

    private boolean refused() {
        for (EventApiServer.Received linked : api.received("v1/live/add-identity")) {
            if (linked.status != 200) return true;
        }
        return false;
    }

    @Test
    public void connectSyncsTheSchedulesThatLinkedInConnectionsShare() throws Exception {
        api.putStored("favorites", FriendsTest.MIA, "schedule_list", new JSONObject().put("object_id", 3)
                .put("timestamp", "2027-05-12 08:00:00").put("value", 1));
        connectLinkedIn("ann.attendee@example.org", "ann-li-1");
        EventApiServer.Received share = api.received("v1/friend/share").get(0);
        assertEquals(200, share.status);
        open("/friends");
        app.press("Mia Messenger");
        assertShows("Testing on the JVM");
    }

    @Test
    public void inviteBarOpensTheLinkedInConnectionsToInvite() throws Exception {
        connectLinkedIn("ann.attendee@example.org", "ann-li-1");
        open("/friends");
        app.press("Bottom invite friends");
        app.press("Mia Messenger");
        // her attendee page
        assertShows("Attendee");
        assertShows("Mia Messenger");
    }

    @Test
    public void sharingPromptPostsTheScheduleToLinkedIn() throws Exception {
        connectLinkedIn("ann.attendee@example.org", "ann-li-1", "CONFIG_share_my_schedule_show_prompt", "1");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.follow();
        Dialog post = ShadowDialog.getLatestDialog();
        ((EditText) post.findViewById(com.selbero.azimov.R.id.edit_message)).setText("See you at the talks");
        post.findViewById(IdResources.btn_post).performClick();
        for (int i = 0; i < 100 && api.linkedInShares().isEmpty(); i++) AppRunner.settle(100);
        assertEquals(1, api.linkedInShares().size());
        assertEquals("li-5001", api.linkedInShares().get(0).getString("member"));
        assertEquals("See you at the talks", api.linkedInShares().get(0).getString("comment"));
    }

    @Test
    public void linkedInAccountOfAnotherAttendeeIsNotLinked() throws Exception {
        connectLinkedIn("mia.messenger@example.org", "mia-li-4");
        assertEquals(401, api.received("v1/live/add-identity").get(0).status);
        assertTrue(api.received("v1/friend/share").isEmpty());
        open("/friends");
        assertShows("Share my sched linkedin");
    }
}
