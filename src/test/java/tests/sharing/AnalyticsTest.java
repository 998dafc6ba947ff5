package tests.sharing;

import android.os.SystemClock;

import c.l.a.ea;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Analytics on the Segment stand-in, started by the user's opt-in on the settings
 * screen; the user-tracking switch is then tracked as a privacy setting update.
 */
public class AnalyticsTest extends AppTest {

    @Test
    public void optInThenUserTrackingSwitchIsTracked() throws Exception {
        open("/settings");
        app.press("Settings analytics user tracking optin title");
        // analytics is off until the user opts in: nothing reaches Segment
        assertTrue(segmentMessages().toString(), segmentMessages().isEmpty());

        app.press("Settings analytics optin title");
        app.press("Settings analytics user tracking optin title");
        for (int i = 0; i < 50 && segmentMessages().isEmpty(); i++) {
            SystemClock.sleep(100);
            AppRunner.settle(100);
        }
        List<ea> sent = segmentMessages();
        assertEquals(sent.toString(), 1, sent.size());
        assertEquals("track", sent.get(0).get("type"));
        assertEquals("privacy_setting_update.v1", sent.get(0).get("event"));
        assertEquals(Boolean.TRUE, ((ea) sent.get(0).get("properties")).get("user_tracking"));
    }
}
