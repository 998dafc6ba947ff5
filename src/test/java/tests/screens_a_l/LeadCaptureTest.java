package tests.screens_a_l;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.services.AttendeeSync;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Lead capture from a badge (/lead_scanner) on the barcode-reader stand-in, by
 * the sample exhibitor (who holds lead retrieval), the lead list's CSV export of it and the
 * list's multi-select delete.
 */
public class LeadCaptureTest extends AppTest {

    /**
     * Starts on a device with a back camera, as the sample exhibitor (the app keeps the login for
     * the later tests of the class).
     */
    private void startAsExhibitor() {
        ScannerTest.allowBackCamera();
        start();
        if (!AttendeeSync.getInstance().hasDb()) {
            tests.data.LoginTest.logIn(app, "ed.exhibitor@example.org", "ed-pass-2");
        }
    }

    /** Scans a badge: its fields as CONFIG_lead_barcode_config names them (badge id, name, company). */
    private void capture(String badge) {
        open("/lead_scanner");
        assertTrue("a running reader takes the code", c.h.a.b.l.a.b_2.handIn(badge));
        app.follow();
    }

    @Test
    public void scannedBadgeBecomesALeadOfTheListAndItsExport() throws Exception {
        startAsExhibitor();
        capture("B-4711^Jane van Doe^Acme");
        open("/leads");
        assertShows("Jane van Doe");
        assertShows("Acme");
        assertFalse(texts().toString(), texts().contains("Txt empty"));

        app.press("Lead gen export all");
        String csv = new String(Files.readAllBytes(new File(app.current().getCacheDir(), "lead/leads.csv").toPath()),
                StandardCharsets.UTF_8);
        // met on: the time of the scan
        assertTrue(csv, csv.matches("(?s).*\"Jane\",\"van Doe\",\"\",\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\".*"));
    }

    @Test
    public void selectedLeadIsDeletedAfterTheConfirmation() {
        startAsExhibitor();
        capture("B-4711^Jane van Doe^Acme");
        capture("B-4712^Max Roe^Globex");

        open("/leads");
        // a long press on a row selects it in the list's action mode: the first row, Max Roe
        ListView list = app.current().findViewById(android.R.id.list);
        list.setItemChecked(0, true);
        app.follow();
        assertShows("1 Lead gen list selected");
        app.press("Menu item delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();
        assertFalse(texts().contains("Max Roe"));
        assertShows("Jane van Doe");
    }
}
