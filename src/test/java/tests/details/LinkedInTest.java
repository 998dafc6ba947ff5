package tests.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ListView;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.FlagCache;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.services.LinkedInUtils;
import com.selbero.azimov.view.LinkedInDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.selbero.azimov.Settings;
import tests.data.ResettingAppTest;
import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The LinkedIn login (LinkedInUtils asks with a LinkedInLoginEvent, the main
 * screen's LinkedInFragment runs the OAuth sign-in in LinkedInDialog), reached from the own
 * profile's Edit choices when the event offers LinkedIn there; LinkedIn is the stand-in server's
 * linkedin/.
 */
public class LinkedInTest extends ResettingAppTest {

    @Test
    public void editProfileThroughLinkedInSignsTheUserInToLinkedIn() throws Exception {
        start();
        DatabaseManager.getDatabase().getDatabase().execSQL("INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)",
                new Object[]{"CONFIG_import_profile_sources", "manual,linkedin"});
        Settings.initIfNeeded();
        FlagCache.getInstance().clear();
        LoginTest.logInAsSampleAttendee(app);
        open("/my_profile");
        app.press("Ann Attendee");
        app.press("Edit");
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Edit profile linkedin", String.valueOf(choices.getAdapter().getItem(1)));
        choices.performItemClick(choices.getChildAt(1), 1, 1);

        WebView page = first(signInPage().getWindow().getDecorView(), WebView.class);
        // the user signs in on LinkedIn's page, which sends the browser back to the app's callback
        String callback = signIn(shadowOf(page).getLastLoadedUrl(), "ann.attendee@example.org", "ann-li-1");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback);
        for (int i = 0; i < 100 && !LinkedInUtils.isAuthorized(); i++) AppRunner.settle(100);

        assertTrue(LinkedInUtils.isAuthorized());
        assertEquals("ann.attendee@example.org", api.linkedInUser(
                Preferences.getInstance().getString("LinkedInShare_F.PREF_KEY_ACCESS_TOKEN", "")));
    }

    /** The LinkedIn sign-in dialog, once the request token has come back. */
    public static Dialog signInPage() {
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof LinkedInDialog); i++) AppRunner.settle(100);
        return ShadowDialog.getLatestDialog();
    }

    /** Posts the sign-in form of the page as the browser does; the address it is sent on to. */
    public static String signIn(String page, String email, String password) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String token = page.substring(page.indexOf("oauth_token=") + "oauth_token=".length());
        try (OutputStream out = post.getOutputStream()) {
            out.write(("oauth_token=" + token + "&email=" + URLEncoder.encode(email, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        return post.getHeaderField("Location");
    }
}
