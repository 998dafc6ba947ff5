/*
 * Checks the static Settings lookups after a normal start, then rebuilds Settings over a cleared
 * flag cache to show that a key read before initIfNeeded resolves afterwards.
 */
package tests.start;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.FlagCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Settings come from the resources, then the event database, then the default.
 */
public class SettingsTest extends AppTest {

    @Test
    public void settingsComeFromResourcesThenTheEventDatabaseThenTheDefault() {
        start();
        // The first key is expected from the app's resources, the second from the event database,
        // and a missing key falls back to the default the caller passes.
        assertEquals("http://127.0.0.1:18431/", Settings.getString("API_url_prefix_secure"));
        assertEquals("Harbour Tech Days 2027", Settings.getString("INFO_event_name"));
        assertEquals("none", Settings.getStringOrDefault("INFO_no_such_setting", "none"));
    }

    @Test
    public void aSettingReadBeforeTheStoreIsInstalledComesFromTheDatabaseAfterwards() {
        start();
        // a new process: settings without a store and nothing cached yet
        FlagCache.getInstance().clear();
        Settings.initialize(RuntimeEnvironment.getApplication());
        // With no store installed yet, the lookup gives null.
        assertNull(Settings.getString("INFO_event_name"));
        Settings.initIfNeeded();
        assertEquals("Harbour Tech Days 2027", Settings.getString("INFO_event_name"));
    }
}
