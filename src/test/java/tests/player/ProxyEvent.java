package tests.player;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.FlagCache;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The event that the proxy serves: the server knows its code (with the cluster group that the
 * proxy requests carry) and its database (the sample content), and the app enters it through
 * its event link, as a tap on that link does.
 */
final class ProxyEvent {

    static final String CODE = "harbour";

    private ProxyEvent() {
    }

    static void enter(server.EventApiServer api, AppRunner app) throws Exception {
        api.addEvent(7, CODE, "Harbour Tech Days").clusterGroup = "eu-1";
        api.publishDatabase("7", 1, sampleDatabase());
        app.launch("azimov://app/event/" + CODE + "/about");
        // a newly entered event shows its intro
        if (app.current() instanceof com.pritelor.screen.intro.LoaderIntroActivity) {
            app.press("Next");
            app.press("Done");
        }
    }

    /** Sets a setting of the event's database (the proxy's feature flags are settings). */
    static void setting(String key, String value) {
        DatabaseManager.getDatabase().getDatabase().execSQL(
                "INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)", new Object[]{key, value});
        Settings.initIfNeeded();
        FlagCache.getInstance().clear();
    }

    static byte[] sampleDatabase() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("databases/Cid.sqlite")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
