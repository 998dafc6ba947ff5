/*
 * Checks the about list: the feedback item starts a mail through a chooser, the send_feedback
 * action starts it as soon as the route opens, and the preferences item opens the settings.
 */
package tests.screens_a_l;

import android.content.Intent;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The about/info list.
 */
public class AboutTest extends AppTest {

    @Test
    public void sendFeedbackItemStartsAMail() {
        start();
        app.press("Send feedback");
        // The last entry of app.outside is the most recent intent sent out of the app.
        Intent chooser = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The message/rfc822 type limits the chooser to mail apps.
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void sendFeedbackNavActionStartsTheMailAtOnce() {
        open("/about?action=send_feedback");
        assertEquals(Intent.ACTION_SEND, ((Intent) app.outside.get(app.outside.size() - 1)
                .getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void settingsItemOpensTheSettings() {
        start();
        app.press("App preferences");
        assertShows("Settings");
    }
}
