package tests.start;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.model.DatabaseManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A full event database from the server, offered off Wi-Fi (UrlDialogFragment)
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

    /**
     * Taps the link into another event on a device on Wi-Fi with room to spare, so that the event's
     * database (published on the server) downloads at once, and waits until it is in use; a newly
     * entered event shows its intro.
     */
    public static void enterEvent(AppRunner app, String link) {
        deviceHasFreeSpace();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.launch(link);
        for (int i = 0; i < 300 && (DatabaseManager.isDownloading() || DatabaseManager.isDbEmpty()); i++) {
            AppRunner.settle(100);
        }
        // the downloaded database comes into use on the main thread
        AppRunner.settle(5000);
        if (app.current() instanceof LoaderIntroActivity) {
            app.press("Next");
            app.press("Done");
        }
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
