package tests.start;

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
 * A link to an event whose database the device lacks, tapped while the app runs,
 * brings the main screen back without a database; DatabaseDownloadPresenter shows the progress
 * dialog (ProgressDialogFragment) while it downloads the event's database from the server.
 */
public class DatabaseProgressTest extends AppTest {

    @Test
    public void linkToAnotherEventDownloadsItsDatabaseWithTheProgressDialog() throws Exception {
        start();
        api.publishDatabase("1", DatabaseDownloadTest.sampleDatabase(
                "UPDATE venue SET name = 'Demo Hall' WHERE name = 'Main Hall'"));
        // the main screen's own update check ends before the link is tapped
        while (DatabaseManager.isDownloading()) AppRunner.settle(100);
        DatabaseDownloadTest.enterEvent(app, "azimov://app/event/demo/venues");
        assertTrue(app.current() instanceof DualPanelActivity);
        // the dialog showed (it closes itself after 8 seconds or at 100)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(IdResources.circular_progress));
        open("/venues");
        assertShows("Demo Hall");
    }
}
