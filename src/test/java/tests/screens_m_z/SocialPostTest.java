/*
 * Drives the social feed as a logged-in user through composing a post, attaching a gallery photo
 * and sending it, then checks the post on the server's stream and on the feed screen.
 * pickFromGallery answers the app's last outward pick intent with a freshly written PNG, so it can
 * only run after the app has launched that pick. It is public static so other tests can call it
 * with their own runner.
 */
package tests.screens_m_z;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.selbero.azimov.AppRunner;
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
 * A post with a photo from the gallery, from the social feed (its own JVM: the
 * feed's singletons keep the posts of a run).
 */
public class SocialPostTest extends AppTest {

    /**
     * Login comes before /psn is opened, so the feed screen loads as that user.
     */
    private void openTheFeedAsMia() {
        start();
        tests.data.LoginTest.logIn(app, "mia.messenger@example.org", "mia-pass-4");
        open("/psn");
    }

    /** Answers the gallery's pick with a small picture of the name, as the user's choice. */
    public static void pickFromGallery(AppRunner app, String name) throws Exception {
        // The file goes into the current activity's cache dir and is named after the argument, so
        // "harbour" gives harbour.png.
        File png = new File(app.current().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 40x30 ARGB bitmap, compressed to PNG at quality 100; its width of 40 is what
            // the post test later reads back from the stored picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The last intent the app sent outside is taken as the pending pick; an empty list throws
        // here, so the caller must have triggered the gallery first.
        Intent pick = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers RESULT_OK with the file's URI as data to the current activity, as if the
        // gallery returned that image for the pick intent.
        shadowOf(app.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        app.follow();
    }

    @Test
    public void postWithAPhotoFromTheGalleryReachesTheStream() throws Exception {
        openTheFeedAsMia();
        // follow() comes after each click so that the next findViewById looks at the screen the
        // click opened.
        app.current().findViewById(IdResources.fab_create).performClick();
        app.follow();
        ((EditText) app.current().findViewById(IdResources.et_message)).setText("Coffee at the #harbour");
        app.current().findViewById(IdResources.fab_add_photo).performClick();
        app.follow();
        // The storage write permission is granted before the source is chosen, so choosing the
        // gallery does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the source dialog: camera, gallery, cancel
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        app.follow();
        pickFromGallery(app, "harbour");
        // Posting goes through the options menu item menu_post, not through a view click.
        shadowOf(app.current()).clickMenuItem(IdResources.menu_post);
        app.follow();

        List<JSONObject> posts = api.streamPosts();
        // Exactly one post must reach the server stream; posts.toString() is the failure message,
        // so a mismatch prints the whole list.
        assertEquals(posts.toString(), 1, posts.size());
        assertEquals("Coffee at the #harbour", posts.get(0).getString("message"));
        // 1004 is the sender id of Mia's account, the same value FriendsTest keeps as MIA.
        assertEquals(1004, posts.get(0).getInt("sender_id"));
        // Width 40 matches the bitmap written by pickFromGallery, which shows that the chosen file
        // was the one uploaded.
        assertEquals(40, posts.get(0).getJSONObject("picture").getInt("width"));
        // The feed is opened again so its list reloads and has to show the new message.
        open("/psn");
        assertShows("Coffee at the #harbour");
    }
}
