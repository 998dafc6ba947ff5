package tests.data;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.model.FileCacher;
import com.selbero.azimov.model.MapRegions;
import com.selbero.azimov.util.MapOverlays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import server.LoopbackHttp;
import tests.favourites.RegistrationTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Documents and files from the screens that use them, against the stand-in
 * server.
 */
public class DocumentsTest extends ResettingAppTest {

    /** The document tile downloads its file (gzip-encoded, MD5-checked) and opens it as a PDF. */
    @Test
    public void documentTileDownloadsTheFileAndOpensIt() throws Exception {
        installPdfViewer();
        open("/action_links");
        app.press("Venue guide");
        app.follow();

        assertEquals("gzip", api.received("files/venue-guide.pdf").get(0).request.header("Accept-Encoding"));
        Intent chooser = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // the file handed on holds the document as the server keeps it, unpacked
        Uri uri = view.getData();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), uri.getPath().substring("/files/".length()));
        byte[] original;
        try (InputStream in = getClass().getResourceAsStream("/server/files/venue-guide.pdf")) {
            original = in.readAllBytes();
        }
        assertTrue(file.toString(), file.exists());
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));
    }

    /** A download with an authorization and a cookie sends them as those headers, and no range; again, it asks for the whole file. */
    @Test
    public void documentDownloadSendsItsAuthorizationAndCookie() {
        start();
        java.util.concurrent.atomic.AtomicInteger done = new java.util.concurrent.atomic.AtomicInteger();
        for (int i = 1; i <= 2; i++) {
            FileCacher.downloadWithHeaders(RuntimeEnvironment.getApplication(), api.getBaseUrl() + "files/venue-guide.pdf", false,
                    "guide", (url, file, type, visible) -> done.incrementAndGet(), null, "Bearer t1", "session=s1");
            int n = i;
            AppRunner.until("download " + n, () -> done.get() == n);
        }
        LoopbackHttp.Request first = api.received("files/venue-guide.pdf").get(0).request;
        assertEquals("Bearer t1", first.header("Authorization"));
        assertEquals("session=s1", first.header("Cookie"));
        assertNull(first.header("Range"));
        assertNull(api.received("files/venue-guide.pdf").get(1).request.header("If-None-Match"));
    }

    /** A link to a PDF downloads as a document; where documents need a login, a run-out token is refreshed first. */
    @Test
    public void pdfLinkRefreshesTheTokenBeforeTheDownload() throws Exception {
        installPdfViewer();
        api.setTokenSeconds(3);
        start();
        LoginTest.logInAsSampleAttendee(app);
        RegistrationTest.setting("CONFIG_authentication_mandatory_for_documents", "1");
        open("/action_links");
        app.press("Travel");
        // the login's token runs out
        Thread.sleep(3500);
        int refreshes = api.received("v1/live/authenticate").size();
        app.press("Floor plan");
        app.follow();

        assertEquals(refreshes + 1, api.received("v1/live/authenticate").size());
        assertEquals(1, api.received("files/venue-guide.pdf").size());
    }

    /** The device has a PDF viewer. */
    private static void installPdfViewer() throws Exception {
        ComponentName viewer = new ComponentName("org.example.pdfviewer", "org.example.pdfviewer.ViewActivity");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdf);
    }

    /** The main map downloads its region's tile archive and unpacks the tiles for offline use. */
    @Test
    public void mapDownloadsAndUnpacksTheTilesOfItsRegion() throws Exception {
        open("/map");
        AppRunner.until("the region's tiles", () -> MapRegions.isTileDownloaded(app.current(), TILES));

        assertEquals(1, api.received("files/harbour-tiles.zip").size());
        assertTrue(MapRegions.isTileDownloaded(app.current(), TILES));
        File tile = new File(MapOverlays.getOverlaysFolder(app.current()), "harbour-tiles/17/70525/88019.png");
        byte[] original;
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(
                getClass().getResourceAsStream("/server/files/harbour-tiles.zip"))) {
            while (zip.getNextEntry().isDirectory()) { }
            original = zip.readAllBytes();
        }
        assertArrayEquals(original, Files.readAllBytes(tile.toPath()));
    }

    private static final String TILES = "http://127.0.0.1:18431/files/harbour-tiles.zip";
}
