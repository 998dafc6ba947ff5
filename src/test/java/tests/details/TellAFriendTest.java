/*
 * Registers a mail activity with the shadow package manager as a handler of plain-text ACTION_SEND
 * intents, then checks that the about list's tell-a-friend dialog lists it once and that picking
 * it starts that package with an EXTRA_TEXT extra. The helper that registers the handler is also
 * called by ShareTest; both tests call it before start().
 */
package tests.details;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tell-a-friend dialog of the about list lists the apps that take shared
 * text (ApplicationListAdapter), and the picked app gets the app's share text.
 */
public class TellAFriendTest extends AppTest {

    /** A mail app on the device that takes shared text. */
    static void deviceHasMailApp() {
        // The activity info names the package and class that a started share intent is checked
        // against.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.google.android.gm";
        mail.activityInfo.name = "com.google.android.gm.ComposeActivity";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.google.android.gm";
        // The label the app list shows, which the test finds by text.
        mail.nonLocalizedLabel = "Mail";
        // Matches only an intent with action ACTION_SEND and type text/plain, so the app's query
        // must ask for both.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
    }

    @Test
    public void pickedAppOfTheListGetsTheShareText() {
        deviceHasMailApp();
        start();
        app.press("Tell a friend");

        ListView apps = ShadowDialog.getLatestDialog().findViewById(IdResources.lv_intent_list);
        // Waits before the rows are searched, so the list has filled them.
        AppRunner.settle(1000);
        ArrayList<View> rows = new ArrayList<>();
        apps.findViewsWithText(rows, "Mail", View.FIND_VIEWS_WITH_TEXT);
        // One row carries the label, as the handler is registered once.
        assertEquals(1, rows.size());
        // Picks position 0; the package check that follows shows that it was the mail app.
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.google.android.gm", sent.getComponent().getPackageName());
        assertTrue(sent.hasExtra(Intent.EXTRA_TEXT));
    }
}
