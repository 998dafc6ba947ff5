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
 * The social feed of a logged-in attendee, a post with a photo, a message's
 * thread with a reply and the delete. Mia is the seed user who may use the stream.
 */
public class SocialFeedTest extends AppTest {

    private void openTheFeedAsMia() {
        start();
        tests.data.LoginTest.logIn(app, "mia.messenger@example.org", "mia-pass-4");
        open("/psn");
    }

    @Test
    public void feedShowsTheStreamsPosts() throws Exception {
        api.addStreamPost("Cid", "mia.messenger@example.org", "Who joins the #harbour walk?");
        openTheFeedAsMia();
        assertShows("Mia Messenger");
        assertShows("Who joins the #harbour walk?");
    }
}
