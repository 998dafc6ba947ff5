/*
 * Marks one session as a favourite from its detail page, then exports the favourites through the
 * tab-choice dialog and checks the email text. The dialog's checked row and its positive button
 * decide which tabs go into the body. The newest intent that app.outside recorded is a chooser
 * that wraps the mail intent.
 */
package tests.screens_a_l;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * The favourites tabs export the user's favourites by email, the tabs that the
 * user picks.
 */
public class FavoritesExportTest extends AppTest {

    @Test
    public void exportSendsTheChosenTabsFavouritesByEmail() {
        open("/events");
        app.press("Offline-first Apps");
        app.press("ADD TO MY FAVORITES");
        open("/favorites");
        app.press("Export all favorites");
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // the tabs Schedule, Speaker, Venue: the user picks Schedule
        choose.getListView().performItemClick(null, 0, 0);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();
        // The last entry of app.outside is taken, so the export must be the newest intent sent out
        // of the app.
        Intent chooser = app.outside.get(app.outside.size() - 1);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is also the failure message, so a mismatch prints the whole text.
        assertTrue(body, body.contains("Schedule\n- Offline-first Apps"));
        assertTrue(body, !body.contains("Venue"));
    }
}
