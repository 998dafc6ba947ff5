package tests.sharing;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.favorite2.Nav;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import tests.data.ResettingAppTest;
import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Friends of share my schedule (and its invite): once the sample attendee connected Facebook, the
 * friends screen lists her Facebook friends, a friend opens with the sessions that he shared, a
 * session's page counts the friends who shared it, and the invite bar shares the invite through
 * Facebook. On the stand-in server Ann's Facebook friends are Mia, who shares her schedule, and Ed,
 * who does not.
 */
public class FriendsTest extends ResettingAppTest {

    static final long MIA = 1004;
    static final long ED = 1002;

    /**
     * Logs the sample attendee in, opens the friends screen, presses its connect button and signs
     * in on the Facebook sign-in stand-in.
     */
    static void connectFacebook(AppRunner app, String email, String password) {
        LoginTest.logInAsSampleAttendee(app);
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/friends"));
        app.follow();
        app.press("Share my sched facebook");
        type(app, "Email", email);
        type(app, "Password", password);
        app.press("Log in");
    }

    /**
     * The friends store and the Facebook session outlive a test's app in static fields: forgotten
     * after each test, as a new process starts without them.
     */
    @After
    public void forgetFriends() throws Exception {
        forgetSharing();
    }

    static void forgetSharing() throws Exception {
        forget(com.selbero.azimov.loaders.EventLoaders.class);
        Object facebook = forget(com.selbero.azimov.services.FacebookManager.class);
        if (facebook != null) {
            // its trackers leave the stand-in's lists, and the sign-in ends
            ((com.selbero.azimov.services.FacebookManager) facebook).stopTracking();
        }
    }

    private static Object forget(Class<?> type) throws Exception {
        java.lang.reflect.Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        Object old = instance.get(null);
        instance.set(null, null);
        return old;
    }

    private void connected() throws Exception {
        api.putStored("favorites", MIA, "schedule_list", new JSONObject().put("object_id", 3)
                .put("timestamp", "2027-05-12 08:00:00").put("value", 1));
        api.putStored("favorites", ED, "schedule_list", new JSONObject().put("object_id", 5)
                .put("timestamp", "2027-05-12 08:00:00").put("value", 1));
        start();
        connectFacebook(app, "ann.attendee@example.org", "ann-fb-1");
    }

    @Test
    public void friendsScreenListsTheFacebookFriendsOnceConnected() throws Exception {
        connected();
        open("/friends");
        assertShows("Ed Exhibitor");
        assertShows("Mia Messenger");
    }

    @Test
    public void friendOpensWithTheSessionsSheShared() throws Exception {
        connected();
        open("/friends");
        app.press("Mia Messenger");
        assertShows("Testing on the JVM");
    }

    @Test
    public void friendWhoDoesNotShareShowsNoSessions() throws Exception {
        connected();
        open("/friends");
        app.press("Ed Exhibitor");
        assertFalse(texts().contains("SQLite in Practice"));
    }

    @Test
    public void sessionPageCountsTheFriendsWhoSharedIt() throws Exception {
        connected();
        open("/events");
        app.press("Testing on the JVM");
        assertShows("1 Friends title");
    }

    @Test
    public void allFriendsListOpensTheAttendeeThatAFriendIs() throws Exception {
        connected();
        open("/friends_invite");
        app.press("Mia Messenger");
        // her attendee page
        assertShows("Attendee");
        assertShows("Mia Messenger");
    }

    @Test
    public void inviteBarSharesTheInviteThroughFacebook() throws Exception {
        connected();
        open("/friends");
        app.press("Bottom invite friends");
        Intent send = app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share my sched invite body", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    static void type(AppRunner app, String hint, String text) {
        field(app.current().getWindow().getDecorView(), hint).setText(text);
    }

    private static EditText field(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }
}
