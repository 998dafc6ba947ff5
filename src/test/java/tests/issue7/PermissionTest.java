package tests.issue7;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7, job 12: runtime permissions with rationale.
 */
public class PermissionTest extends AppTest {

    @Test
    public void locationPushSwitchExplainsThenAsksForLocation() {
        // the user turned location down once: Android asks the app to explain first
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        open("/settings");
        assertShows("Settings push location");
        switchOf(app.current().getWindow().getDecorView(), "Settings push location").performClick();
        app.follow();
        assertTrue(DialogsTest.dialogTexts().contains("Error message location require push"));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle(1000);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(app.current()).getLastRequestedPermission().requestedPermissions);
    }

    /** The switch of the settings row that shows the text. */
    private static CompoundButton switchOf(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view = found.get(0); view.getParent() instanceof ViewGroup; view = (View) view.getParent()) {
            List<View> switches = new ArrayList<>();
            collectSwitches(view, switches);
            if (!switches.isEmpty()) return (CompoundButton) switches.get(0);
        }
        throw new AssertionError("no switch by " + text);
    }

    private static void collectSwitches(View view, List<View> out) {
        if (view instanceof CompoundButton) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectSwitches(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
