package tests.matchmaking;

import android.widget.TextView;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;
import com.urbanairship.UAirship;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Beacon events to actions and push tags, the beacon debug and status
 * screens.
 */
public class BeaconTest extends AppTest {

    /** Hands a beacon arrival in on the debug screen, as its fake trigger does. */
    private void arriveAt(String major) {
        open("/beacon_debug");
        ((TextView) app.current().findViewById(IdResources.tv_beacon_major_id)).setText(major);
        app.press("beacon debug arrival");
        app.press("beacon debug trigger");
    }

    @Test
    public void debugTriggerIsLoggedAndStatusScreenOpens() {
        arriveAt("101");
        assertTrue(texts().toString(), texts().stream().anyMatch(t -> t.startsWith("TestRegionEvent{ARRIVAL 101")));
        open("/beacon_debug_status");
        assertShows("Gimbal included in the build");
    }

    @Test
    public void arrivalRunsTheActionOfItsRule() throws InterruptedException {
        arriveAt("102");
        // the event's region tag at once, the action's push tag after the alert delay (5 s)
        assertTrue(UAirship.C().v().s().contains("arrival_test"));
        Thread.sleep(6000);
        app.follow();
        assertTrue(UAirship.C().v().s().toString(), UAirship.C().v().s().contains("booth_visitor"));
    }
}
