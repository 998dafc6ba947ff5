package tests.player;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.FlagCache;


/**
 * The event that the proxy serves: the server knows its code (with the cluster group that the
 * proxy requests carry) and its database (the sample content), and the app enters it through
 * its event link, as a tap on that link does.
 */
final class ProxyEvent {

    static final String CODE = "harbour";

    private ProxyEvent() {
    }

    /**
     * Starts the app in the event, whose database holds the settings given as key, value, key,
     * value...
     */
    static void enter(server.EventApiServer api, AppRunner app, String... settings) throws Exception {
        api.addEvent(7, CODE, "Harbour Tech Days").clusterGroup = "eu-1";
        api.publishDatabase("7", 1, sampleDatabase(settings));
        // the app starts from the event's link and downloads the event's database first
        tests.start.DatabaseDownloadTest.enterEvent(app, "azimov://app/event/" + CODE + "/about");
    }

    /** Sets a setting of the event's database (the proxy's feature flags are settings). */
    static void setting(String key, String value) {
        DatabaseManager.getDatabase().getDatabase().execSQL(
                "INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)", new Object[]{key, value});
        Settings.initIfNeeded();
        FlagCache.getInstance().clear();
    }

    static byte[] sampleDatabase(String... settings) throws Exception {
        java.io.File copy = tests.start.DatabaseDownloadTest.sampleDatabase();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                copy.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
        for (int i = 0; i + 1 < settings.length; i += 2) {
            db.execSQL("INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)",
                    new Object[]{settings[i], settings[i + 1]});
        }
        db.close();
        return java.nio.file.Files.readAllBytes(copy.toPath());
    }
}
