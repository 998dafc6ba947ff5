/*
 * Gives the keynote recording a two-minute duration, turns analytics on, starts the recording from
 * /action_links, then presses the media notification's seek-forward and pause buttons and finally
 * swipes the notification away. The helpers find the notification by its id and match its buttons
 * by the actions of their intents. They also turn the base class's analytics messages into "event
 * label" strings for the assertions.
 */
package tests.modules;

import android.app.Notification;
import android.app.PendingIntent;
import android.media.MediaMetadataRetriever;

import com.selbero.azimov.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tests.player.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background audio service's media notification: pause, seek 10 s and
 * cancel, each tracked, the cancel stopping the service through the local broadcast.
 */
public class AudioServiceTest extends AppTest {

    /**
     * Id of the media notification, the same value as AudioPlayerTest's constant, used to look it
     * up through Services.
     */
    static final int MEDIA_NOTIFICATION = 214754;

    @Test
    public void notificationSeeksTenSecondsPausesAndCancels() throws Exception {
        // the recording is two minutes long, as the platform reads it
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("https://example.org/media/keynote.mp3",
                new HashMap<>()), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        Services services = new Services();
        open("/settings");
        // Analytics is switched on first, because the pause and close events are checked among the
        // tracked messages.
        switchOf(app.current().getWindow().getDecorView(), "Settings analytics optin title").performClick();
        app.follow();
        open("/action_links");
        app.press("Keynote recording");
        // Each services.follow() lets the service handle the sent intent before the notification
        // is read again.
        services.follow();

        tap("AudioService.action.SEEK_FORWARD");
        services.follow();
        tap("AudioService.action.PAUSE_WHEN_READY");
        services.follow();
        // After the pause, the third button (index 2) carries the play action in place of the
        // pause action.
        assertEquals("AudioService.action.PLAY_WHEN_READY", action(notification().actions[2].actionIntent));
        // 10 s of 120 s
        assertTrue(tracked().toString(), tracked().contains("Pause Media Title: Opening Keynote Pos: 8"));

        // the paused notification is swiped away
        notification().deleteIntent.send();
        services.follow();
        assertNull(Services.notification(MEDIA_NOTIFICATION));
        assertTrue(tracked().toString(), tracked().contains("Close Media Title: Opening Keynote Pos: 8"));
    }

    private static Notification notification() {
        return Services.notification(MEDIA_NOTIFICATION);
    }

    private static String action(PendingIntent intent) {
        return shadowOf(intent).getSavedIntent().getAction();
    }

    /** Taps the notification's button of the action. */
    private static void tap(String action) throws Exception {
        // Buttons are matched by action, not by position, because the middle button switches
        // between play and pause; if no button matches, the test fails.
        for (Notification.Action button : notification().actions) {
            if (action.equals(action(button.actionIntent))) {
                button.actionIntent.send();
                return;
            }
        }
        throw new AssertionError("no button " + action);
    }

    private static List<String> tracked() throws Exception {
        List<String> tracked = new ArrayList<>();
        for (Map<String, Object> m : segmentMessages()) {
            tracked.add(m.get("event") + " " + ((Map<?, ?>) m.get("properties")).get("label"));
        }
        return tracked;
    }
}
