package tests.issue3;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * Issue 3, job 5: the banner of the main screen's download (DatabaseDownloadPresenter) tells why a
 * full download of the event database failed.
 */
public class DownloadBannerTest extends AppTest {

    @Test
    public void bannerTellsThatTheDeviceHasNoRoom() throws Exception {
        // a new device has no free space for a full download
        start();
        DatabaseProgressTest.openOtherEventOffWifi(api, app);
        assertShows("Could not download database free space");
    }
}
