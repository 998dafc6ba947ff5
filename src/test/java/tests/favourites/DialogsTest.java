/*
 * Checks two dialogs. In the tell-a-friend dialog, the chosen app gets the app's share text. After
 * a third favourite, a rating prompt appears, and its positive button starts a chooser that wraps
 * a market details intent for the app's own package. dialogTexts reads the texts of the latest
 * dialog by laying it out at a fixed size first; it is public and static so that other tests can
 * use it.
 */
package tests.favourites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.view.FavoriteView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Permission rationale, logout, rate-app, tell-a-friend and alert
 * dialogs, large-download and progress dialogs.
 */
public class DialogsTest extends AppTest {

    @Test
    public void tellAFriendSharesTheAppThroughTheChosenApp() {
        // a mail app on the device takes plain-text shares
        ResolveInfo mail = new ResolveInfo();
        // Only package and class are set, enough for the started intent's component to name the
        // package.
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.nonLocalizedLabel = "Mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        start();
        assertShows("Tell a friend");
        app.press("Tell a friend");
        // The list is read through the laid-out dialog, so a row that has not been laid out would
        // not count.
        assertTrue(dialogTexts().contains("Mail"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView apps = dialog.findViewById(com.selbero.azimov.IdResources.lv_intent_list);
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("org.example.mail", share.getComponent().getPackageName());
        // The exact text the share carries, compared whole.
        assertEquals("Tell a friend default", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thirdFavouriteAsksForARatingThatOpensTheStore() {
        open("/events");
        // three sessions made favourites, one after the other
        for (int favourites = 0; favourites < 3; favourites++) {
            // Each pass stars the first unselected star and stops, so three passes make three
            // different favourites; if no star is left unselected, a pass stars nothing.
            for (FavoriteView star : FavoritesTest.stars(app.current())) {
                if (!star.isSelected()) {
                    star.performClick();
                    break;
                }
            }
            // Lets the click's work finish before the next pass reads the stars.
            app.follow();
        }
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Rate this app question"));
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle(1000);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started activity is a chooser, and the store intent is inside its EXTRA_INTENT.
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                market.getDataString());
    }

    /** The visible texts of the dialog on top. */
    public static List<String> dialogTexts() {
        // With no dialog, or one already dismissed, the list stays empty.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            View root = dialog.getWindow().getDecorView();
            // The width is exactly 1080 and the height at most 1920, so a 600-pixel-tall dialog is
            // laid out at 1080 by 600 before its visible texts are read.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
            AppRunner.visibleText(root, texts);
        }
        return texts;
    }
}
