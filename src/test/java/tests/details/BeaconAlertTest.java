package tests.details;

import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

/**
 * The alert of a beacon action shows in the main screen's snackbar (AlertPresenter).
 */
public class BeaconAlertTest extends AppTest {

    @Test
    public void arrivalAlertShowsInASnackbar() throws InterruptedException {
        BluetoothAdapter.getDefaultAdapter().enable();
        // a beacon arrival handed in on the debug screen, as its fake trigger does
        open("/beacon_debug");
        ((TextView) app.current().findViewById(IdResources.tv_beacon_major_id)).setText("101");
        app.press("beacon debug arrival");
        app.press("beacon debug trigger");
        // the alert comes after the action's delay (5 s)
        Thread.sleep(6000);
        app.follow();
        assertShows("Welcome to Harbour Tech Days: badges are at the desk");
    }
}
