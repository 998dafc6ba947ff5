/*
 * Checks the settings screen's push-location switch when Android reports that a rationale should
 * be shown for fine location. The switch opens an explanation dialog, and confirming that dialog
 * leads to a request for exactly that one permission.
 */
package tests.favourites;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runtime permissions with rationale.
 */
public class PermissionTest extends AppTest {

    @Test
    public void locationPushSwitchExplainsThenAsksForLocation() {
        // the user turned location down once: Android asks the app to explain first
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        open("/settings");
        assertShows("Settings push location");
        // The label is asserted first, so switchOf has its row on screen to search.
        switchOf(app.current().getWindow().getDecorView(), "Settings push location").performClick();
        app.follow();
        assertTrue(DialogsTest.dialogTexts().contains("Error message location require push"));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settle gives the request time to reach the activity before its last requested
        // permission is read.
        AppRunner.settle(1000);
        // assertArrayEquals fails if any other permission is requested together with fine
        // location.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(app.current()).getLastRequestedPermission().requestedPermissions);
    }
}
