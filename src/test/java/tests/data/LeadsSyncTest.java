/*
 * Checks two things for an exhibitor: a lead kept on the test API server shows in the app's lead
 * list after login, and exporting the list writes a CSV file in the cache directory and shares it
 * through a FileProvider URI. Both tests seed the lead on the server before start(), then log in
 * through the "/login" route with the exhibitor's credentials.
 */
package tests.data;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.favorite2.Nav;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The exhibitor's leads sync with the server, and the lead list exports them as
 * CSV.
 */
public class LeadsSyncTest extends ResettingAppTest {

    /**
     * Seeds one active lead under id 1002, then starts the app and logs in as the exhibitor; the
     * seed comes before start().
     */
    private void logInAsExhibitorWithALeadOnTheServer() throws Exception {
        // The lead's data holds the first and last name that the list is expected to show together
        // as "Lena Hoffmann".
        api.putStored("leads", 1002, "leads", new JSONObject().put("uuid", "lead-1")
                .put("date", "2027-05-12 10:20:00").put("active", "1")
                .put("data", new JSONObject().put("first_name", "Lena").put("last_name", "Hoffmann")));
        start();
        ((DualPanelActivity) app.current()).openMenuItem(new Nav("/login"));
        app.follow();
        LoginTest.typeAndLogIn(app, "ed.exhibitor@example.org", "ed-pass-2");
    }

    @Test
    public void leadKeptOnTheServerShowsInTheLeadList() throws Exception {
        logInAsExhibitorWithALeadOnTheServer();
        open("/leads");
        // The screen's visible texts are passed as the failure message.
        assertTrue(texts().toString(), texts().contains("Lena Hoffmann"));
        List<JSONObject> stored = api.stored("leads", 1002, "leads");
        // The server still holds exactly one lead, so showing it in the list stored no second
        // copy.
        assertEquals(1, stored.size());
    }

    @Test
    public void leadsExportAsACsvFile() throws Exception {
        logInAsExhibitorWithALeadOnTheServer();
        open("/leads");
        app.press("Lead gen export all");

        // The last intent the app sent outside itself is expected to be a chooser around the
        // share.
        Intent chooser = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // a mail with the CSV file attached
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // the attachment is the app's content URI of the export file
        File export = new File(app.current().getCacheDir(), "lead/leads.csv");
        Uri attached = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected URI is built with the package name plus ".fileprovider" as the authority,
        // so the check covers both the authority and the file path.
        assertEquals(FileProvider.getUriForFile(app.current(), app.current().getPackageName() + ".fileprovider", export),
                attached);
        String csv = new String(Files.readAllBytes(export.toPath()), StandardCharsets.UTF_8);
        // Every column is quoted; the header starts with Id, First Name and Last Name, and the row
        // holds the seeded names.
        assertTrue(csv, csv.startsWith("\"Id\",\"First Name\",\"Last Name\""));
        assertTrue(csv, csv.contains("\"Lena\",\"Hoffmann\""));
    }
}
