package tests.modules;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import com.gimbal.android.Place;
import com.gimbal.android.PlaceManager;
import com.gimbal.android.Visit;
import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.favorite2.Nav;
import com.urbanairship.UAirship;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Gimbal scanner that the beacon manager attaches; with beacons turned on in
 * the settings, an arrival at a Gimbal place runs the action of its beacon's rule.
 */
public class GimbalTest extends AppTest {

    @Test
    public void arrivalAtAGimbalPlaceRunsTheActionOfItsRule() throws InterruptedException {
        start();
        turnBeaconsOn(app);
        assertTrue(PlaceManager.getInstance().c());
        arriveAt("102");
        // the action's push tag after the alert delay (5 s)
        AppRunner.until("the rule's push tag", () -> UAirship.C().v().s().contains("booth_visitor"));
    }

    /** Location allowed, Bluetooth on, then the beacons switch of the settings screen. */
    static void turnBeaconsOn(AppRunner app) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/settings"));
        app.follow();
        CompoundButton beacons = switchOf(app.current().getWindow().getDecorView(), "Settings beacons");
        beacons.performClick();
        AppRunner.until("the beacons to switch on", () -> beacons.isChecked() && PlaceManager.getInstance().c());
    }

    /** Gimbal reports a visit to the place named by the beacon's major. */
    static void arriveAt(String major) {
        PlaceManager.getInstance().visitStarted(
                new Visit(new Place("p" + major, major, null), System.currentTimeMillis(), 0L));
        AppRunner.settle(1000);
    }
}
