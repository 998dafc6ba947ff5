package tests.issue3;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 3, job 5: a full event database from the server, offered off Wi-Fi (UrlDialogFragment)
 * before the loader downloads it.
 */
public class DatabaseDownloadTest extends AppTest {

    @Test
    public void eventOfALinkIsDownloadedAfterThePromptOffWifi() throws Exception {
        // the event of the code "demo" (id 1) ships no database: the server holds it
        api.publishDatabase("1", sampleDatabase("UPDATE venue SET name = 'Demo Hall' WHERE name = 'Main Hall'"));
        deviceHasFreeSpace();
        app.launch("azimov://app/event/demo/venues");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        Button download = ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("SEMANITICS dialog network download positive", download.getText().toString());
        download.performClick();
        app.follow();
        if (app.current() instanceof LoaderIntroActivity) {
            app.press("Next");
            app.press("Done");
        }
        assertTrue(app.current() instanceof DualPanelActivity);
        assertShows("Demo Hall");
    }

    /** The device's storage has room for a full download (a new Robolectric device has none). */
    public static void deviceHasFreeSpace() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 150000, 150000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200000, 150000, 150000);
    }

    /** A copy of the shipped event database with the statements applied. */
    public static File sampleDatabase(String... statements) throws Exception {
        File copy = File.createTempFile("event-", ".sqlite", RuntimeEnvironment.getApplication().getCacheDir());
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("databases/Cid.sqlite")) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String statement : statements) db.execSQL(statement);
        db.close();
        return copy;
    }
}
