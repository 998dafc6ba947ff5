/*
 * Turns on the analytics opt-in switch in the settings, then uses the beacon debug screen with
 * major id 104 to fire an arrival and a departure. It checks that the messages from
 * segmentMessages include a location_entered.v1 event and a location_exited.v1 event.
 */
package tests.player;

import android.widget.TextView;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** A beacon region's arrival and departure are tracked as location events. */
public class LocationEventsTest extends AppTest {

    @Test
    public void arrivalAndDepartureAtABeaconAreTracked() throws Exception {
        open("/settings");
        // The switch is clicked before the beacon screen opens, so the opt-in is in place when the
        // events fire.
        switchOf(app.current().getWindow().getDecorView(), "Settings analytics optin title").performClick();
        app.follow();
        open("/beacon_debug");
        ((TextView) app.current().findViewById(IdResources.tv_beacon_major_id)).setText("104");
        app.press("beacon debug arrival");
        app.press("beacon debug trigger");
        app.press("beacon debug departure");
        app.press("beacon debug trigger");

        List<String> tracked = new ArrayList<>();
        // Each message becomes one string of event name and properties, such as
        // "location_entered.v1 {...}", so the prefix checks match the event name and a failure
        // prints every entry.
        for (Map<String, Object> m : segmentMessages()) tracked.add(m.get("event") + " " + m.get("properties"));
        assertTrue(tracked.toString(), tracked.stream().anyMatch(t -> t.startsWith("location_entered.v1")));
        assertTrue(tracked.toString(), tracked.stream().anyMatch(t -> t.startsWith("location_exited.v1")));
    }
}
