/*
 * Opens the beacon debug route and then the debug status route, checking that each screen shows
 * its setup labels.
 */
package tests.sharing;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * The beacon debug screen and the beacon status screen.
 */
public class BeaconScreensTest extends AppTest {

    @Test
    public void debugAndStatusScreensShowTheBeaconSetup() {
        open("/beacon_debug");
        assertShows("Beacon debug service");
        assertShows("Beacon debug allowed triggers max");
        open("/beacon_debug_status");
        assertShows("Gimbal beacons");
        assertShows("Gimbal included in the build");
    }
}
