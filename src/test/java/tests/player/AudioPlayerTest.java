package tests.player;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recording plays in the background service with its media notification, and
 * the mini player bar of the main screen, bound to that service, pauses and closes it.
 */
public class AudioPlayerTest extends AppTest {

    static final int MEDIA_NOTIFICATION = 214754;

    @Test
    public void miniPlayerBarPausesAndClosesTheRecording() throws Exception {
        Services services = new Services();
        open("/action_links");
        app.press("Keynote recording");
        services.follow();
        assertEquals("Opening Keynote", Services.notification(MEDIA_NOTIFICATION).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("AudioService.action.PAUSE_WHEN_READY", playPauseAction());

        // the user leaves the app and comes back: the bar shows the recording
        Activity main = app.current();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        AppRunner.settle(1000);
        assertShows("Opening Keynote");

        main.findViewById(IdResources.play_pause).performClick();
        AppRunner.settle(1000);
        assertEquals("AudioService.action.PLAY_WHEN_READY", playPauseAction());

        main.findViewById(IdResources.close).performClick();
        services.follow();
        assertNull(Services.notification(MEDIA_NOTIFICATION));
    }

    /** The action of the notification's middle button (play or pause). */
    static String playPauseAction() {
        Notification notification = Services.notification(MEDIA_NOTIFICATION);
        return shadowOf(notification.actions[2].actionIntent).getSavedIntent().getAction();
    }
}
