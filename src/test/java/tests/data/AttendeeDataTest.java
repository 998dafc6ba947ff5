/*
 * Logs in through the app and checks two things against the test API server's records: the
 * attendee database the login downloads and attaches, and the category dialog a new user answers.
 * The first test collects the version query of every update check, in arrival order, to see that
 * the latest one names the attached database. The second test fills the category dialog and reads
 * the stored user data back from the server.
 */
package tests.data;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeSync;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.EventApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The attendee database that a login downloads and attaches, and the attendee
 * category that a new attendee picks after the login (a profile update).
 */
public class AttendeeDataTest extends ResettingAppTest {

    @Test
    public void loginDownloadsAndAttachesTheAttendeeDatabase() {
        start();
        LoginTest.logInAsSampleAttendee(app);

        // The first request for the database file must have been answered with 200.
        assertEquals(200, api.received("content/attendees/Cid/db/1.sqlite").get(0).status);
        assertTrue(AttendeeSync.getInstance().isDbPresent());
        // the next check for updates names the version the attached database holds
        List<String> versions = new ArrayList<>();
        for (EventApiServer.Received check : api.received("v1/attendee-list/get-updates")) {
            versions.add(check.request.query().get("version"));
        }
        // Only the latest update check must name version "1"; earlier checks are not compared.
        assertEquals("1", versions.get(versions.size() - 1));
    }

    @Test
    public void newAttendeePicksACategoryAfterLogin() throws Exception {
        start();
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        // A user other than the sample attendee, whose login leads to the category dialog.
        LoginTest.typeAndLogIn(app, "nora.new@example.org", "nora-pass-3");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Attendee profile select categories title", shadowTitle(dialog));
        Spinner categories = dialog.findViewById(IdResources.category_selector);
        // the inactive category is not offered
        assertEquals(2, categories.getCount());
        // Two entries are offered, and index 1 selects the second, which the server is expected to
        // store as "Designer".
        categories.setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();

        JSONObject chosen = api.user("nora.new@example.org").data.getJSONObject("category");
        assertEquals("Designer", chosen.getString("category"));
        assertTrue(api.user("nora.new@example.org").populated);
    }

    /**
     * String.valueOf turns a missing title into "null", so a failed check reports the mismatch
     * instead of throwing.
     */
    private static String shadowTitle(AlertDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle());
    }
}
