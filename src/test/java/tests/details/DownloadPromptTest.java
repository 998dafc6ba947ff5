package tests.details;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import tests.start.DatabaseDownloadTest;

/**
 * The main screen's download presenter (DatabaseDownloadPresenter) offers a new
 * full event database off Wi-Fi; the download is used from the next start of the main screen.
 */
public class DownloadPromptTest extends AppTest {

    @Test
    public void newDatabaseIsOfferedOffWifiAndUsedAfterTheDownload() throws Exception {
        api.publishDatabase("Cid", DatabaseDownloadTest.sampleDatabase(
                "UPDATE venue SET name = 'Grand Hall' WHERE name = 'Main Hall'",
                "UPDATE info SET db_version = 5"));
        DatabaseDownloadTest.deviceHasFreeSpace();
        start();
        app.press("SEMANITICS snackbar network download button");
        // the app's next start opens the downloaded database
        app.launch(null);
        open("/venues");
        assertShows("Grand Hall");
    }
}
