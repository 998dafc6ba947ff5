package tests.favourites;

import android.app.Activity;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.model.AppConfig;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A tapped event of the multi-event picker becomes the current event and the app
 * starts again at its loader, which opens that event's main screen.
 */
@Config(qualifiers = "mcc999")
public class EventSwitchTest extends AppTest {

    @Test
    public void tappedEventOpensInTheRelaunchedApp() throws Exception {
        publishEventOne(api);
        app.launch(null);
        app.press("Mobile Dev Conference");
        // the relaunched loader asks before it downloads the event's database
        assertTrue(DialogsTest.dialogTexts().contains("SEMANITICS dialog network download title"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        enterMainScreen(app);
        assertEquals("1", AppConfig.getId());
    }

    /** The server holds the database of the catalog's event 1 (the sample event's), and the device has room for it. */
    public static void publishEventOne(server.EventApiServer api) throws java.io.IOException {
        java.io.File database = java.io.File.createTempFile("event-1-", ".sqlite");
        try (java.io.InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets()
                .open("databases/Cid.sqlite")) {
            java.nio.file.Files.copy(in, database.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        api.publishDatabase("1", database);
        // 1 GB free
        for (java.io.File storage : new java.io.File[]{android.os.Environment.getDataDirectory(),
                android.os.Environment.getExternalStorageDirectory()}) {
            org.robolectric.shadows.ShadowStatFs.registerStats(storage, 262144, 262144, 262144);
        }
    }

    /** After the download's confirmation: the relaunched app's main screen, past its intro if it shows one. */
    public static Activity enterMainScreen(com.selbero.azimov.AppRunner app) {
        Activity main = app.follow();
        if (main instanceof com.pritelor.screen.intro.LoaderIntroActivity) {
            app.press("Next");
            main = app.press("Done");
        }
        assertTrue("main screen, not " + main, main instanceof DualPanelActivity);
        return main;
    }
}
