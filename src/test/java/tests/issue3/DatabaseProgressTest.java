package tests.issue3;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.model.DatabaseManager;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 3, job 5: a link to an event whose database the device lacks, tapped while the app runs,
 * opens the main screen without a database; DatabaseDownloadPresenter shows the progress dialog
 * (ProgressDialogFragment) and its banner (the action bar's subtitle) while it downloads the event's
 * database from the server.
 */
public class DatabaseProgressTest extends AppTest {

    static final String DOWNLOAD = "SEMANITICS snackbar network download button";

    @Test
    public void linkToAnotherEventDownloadsItsDatabaseWithTheProgressDialog() throws Exception {
        DatabaseDownloadTest.deviceHasFreeSpace();
        start();
        openOtherEventOffWifi(api, app);
        // the dialog closes when the download reaches 100
        assertNull(downloadDialog(app));
        open("/venues");
        assertShows("Demo Hall");
    }

    /**
     * On the main screen: publishes the database of the event "demo" (not on the device), taps a
     * link to that event and asks for its download off Wi-Fi.
     */
    static void openOtherEventOffWifi(server.EventApiServer api, AppRunner app) throws Exception {
        api.publishDatabase("1", DatabaseDownloadTest.sampleDatabase(
                "UPDATE venue SET name = 'Demo Hall' WHERE name = 'Main Hall'"));
        // the main screen's own update check ends before the link is tapped
        while (DatabaseManager.isDownloading()) AppRunner.settle(100);
        // the link's screens cover the main screen, which Android then stops
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(app.current());
        app.launch("azimov://app/event/demo/venues");
        assertTrue(app.current() instanceof DualPanelActivity);
        assertTrue(downloadDialog(app).getDialog().isShowing());
        // off Wi-Fi the full download waits for the banner's button
        for (int i = 0; i < 50 && !app.texts().contains(DOWNLOAD); i++) AppRunner.settle(200);
        app.press(DOWNLOAD);
    }

    static DialogFragment downloadDialog(AppRunner app) {
        return (DialogFragment) ((FragmentActivity) app.current()).getSupportFragmentManager()
                .findFragmentByTag("download_dialog");
    }
}
