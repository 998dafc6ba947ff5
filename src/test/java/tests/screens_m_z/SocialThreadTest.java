/*
 * Seeds two stream posts on the server, opens the thread of one through a psn_message link,
 * replies to it, and then deletes the other from its own thread. The stream checks rely on order:
 * the reply comes third, after the two seeded posts, and after the delete the walk post sits first
 * of the two left. openThread is package-level static so other tests in the package can open a
 * thread by its uuid.
 */
package tests.screens_m_z;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message's thread, a reply and the delete by its sender (its own JVM: the
 * feed's singletons keep the posts of a run).
 */
public class SocialThreadTest extends AppTest {

    private void openTheFeedAsMia() {
        start();
        tests.data.LoginTest.logIn(app, "mia.messenger@example.org", "mia-pass-4");
        open("/psn");
    }

    static void openThread(com.selbero.azimov.AppRunner app, String uuid) {
        // a link to the message, as a notification of the stream carries it
        ((DualPanelActivity) app.current()).openMenuItem(new Nav(Uri.parse("azimov://app/psn_message?serial=" + uuid)));
        app.follow();
    }

    @Test
    public void threadTakesAReplyAndItsSenderDeletesAPost() throws Exception {
        // addStreamPost returns the new post's uuid, which is kept to open the thread and to check
        // the reply's parent.
        String walk = api.addStreamPost("Cid", "mia.messenger@example.org", "Who joins the #harbour walk?");
        String lunch = api.addStreamPost("Cid", "mia.messenger@example.org", "Lunch is moved to noon");
        // Both posts exist before the app starts and logs in.
        openTheFeedAsMia();
        openThread(app, walk);
        assertShows("Who joins the #harbour walk?");
        ((EditText) app.current().findViewById(IdResources.et_comment)).setText("Me, at six");
        app.current().findViewById(IdResources.bn_send).performClick();
        app.follow();
        List<JSONObject> posts = api.streamPosts();
        // Two seeded posts plus the reply give 3; the reply sits at index 2 and carries the walk
        // post's uuid as parent_uuid.
        assertEquals(posts.toString(), 3, posts.size());
        assertEquals("Me, at six", posts.get(2).getString("message"));
        assertEquals(walk, posts.get(2).getString("parent_uuid"));
        // The thread is opened again so it reloads and shows the reply.
        openThread(app, walk);
        assertShows("Me, at six");

        openThread(app, lunch);
        assertShows("Lunch is moved to noon");
        // The click on menu item 13 is followed by an alert dialog, and that dialog's positive
        // button is pressed below.
        shadowOf(app.current()).clickMenuItem(13);
        app.follow();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.follow();
        posts = api.streamPosts();
        // From 3 posts down to 2: the lunch post is gone, and the walk post is still first in the
        // list.
        assertEquals(posts.toString(), 2, posts.size());
        assertEquals(walk, posts.get(0).getString("uuid"));
    }
}
