package tests.issue3;

import android.app.Dialog;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.model.DatabaseManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 3, job 5: a link to an event whose database the device lacks, tapped while the app runs,
 * brings the main screen back without a database; DatabaseDownloadPresenter shows the progress
 * dialog (ProgressDialogFragment) and its banner while it downloads the event's database from the
 * server.
 */
public class DatabaseProgressTest extends AppTest {

    static final String DOWNLOAD = "SEMANITICS snackbar network download button";

    @Test
    public void linkToAnotherEventDownloadsItsDatabaseWithTheProgressDialog() throws Exception {
        DatabaseDownloadTest.deviceHasFreeSpace();
        start();
        openOtherEventOffWifi(api, app);
        while (DatabaseManager.isDownloading()) AppRunner.settle(100);
        open("/venues");
        assertShows("Demo Hall");
    }

    /**
     * On the main screen: publishes the database of the event "demo" (not on the device), taps a
     * link to that event, sees the progress dialog and asks for the download off Wi-Fi.
     */
    static void openOtherEventOffWifi(server.EventApiServer api, AppRunner app) throws Exception {
        api.publishDatabase("1", DatabaseDownloadTest.sampleDatabase(
                "UPDATE venue SET name = 'Demo Hall' WHERE name = 'Main Hall'"));
        // the main screen's own update check ends before the link is tapped
        while (DatabaseManager.isDownloading()) AppRunner.settle(100);
        app.launch("azimov://app/event/demo/venues");
        assertTrue(app.current() instanceof DualPanelActivity);
        // the dialog showed (it closes itself after 8 seconds)
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(IdResources.circular_progress));
        // off Wi-Fi the full download waits for the banner's button
        for (int i = 0; i < 150 && !app.texts().contains(DOWNLOAD); i++) AppRunner.settle(200);
        app.press(DOWNLOAD);
    }
}
