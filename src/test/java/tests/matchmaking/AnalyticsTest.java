package tests.matchmaking;

import android.widget.TextView;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Analytics opt-in on the settings screen, then the app's events reach the
 * Segment stand-in.
 */
public class AnalyticsTest extends AppTest {

    @Test
    public void optedInEventsReachSegment() throws Exception {
        open("/settings");
        // Empty before the flip, so the messages read below all came after the opt-in.
        assertTrue(segmentMessages().isEmpty());
        flip("Settings analytics optin title");

        open("/beacon_debug");
        ((TextView) app.current().findViewById(IdResources.tv_beacon_major_id)).setText("101");
        app.press("beacon debug arrival");
        app.press("beacon debug trigger");
        Thread.sleep(500);

        List<String> events = new ArrayList<>();
        for (java.util.Map<String, Object> m : segmentMessages()) {
            // Each message becomes "type event", such as "track Triggered", the string the last
            // assertion looks for.
            events.add(m.get("type") + " " + m.get("event"));
            assertEquals(true, ((java.util.Map<?, ?>) m.get("context")).get("userTracking"));
            if ("Triggered".equals(m.get("event"))) {
                // the event's code
                assertEquals("Cid", ((java.util.Map<?, ?>) ((java.util.Map<?, ?>) m.get("properties")).get("appInfo")).get("eventCode"));
            }
        }
        assertTrue(events.toString(), events.contains("track Triggered"));
    }

    /** Clicks the switch of the settings row that shows the title. */
    private void flip(String title) {
        switchOf(app.current().getWindow().getDecorView(), title).performClick();
        app.follow();
    }
}
