package tests.data;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.model.GlobalPreferences;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.services.AttendeeSync;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

/**
 * Base of the data tests. The app keeps its preference stores, user data database, settings
 * cache, event database connection, start state and attendee service in static fields, which outlive the
 * application (and the data folder) of a test in the same JVM; after each test they are
 * forgotten, so that the next test's app starts as on a fresh install.
 */
public abstract class ResettingAppTest extends AppTest {

    @Before
    public void showLog() {
        if (Boolean.getBoolean("log")) ShadowLog.stream = System.out;
        // the start prepares the event database on a background thread at each start; on a busy
        // machine that takes longer than the runner's default quiet time
        if (System.getProperty("quiet") == null) System.setProperty("quiet", "1500");
    }

    @After
    public void forgetTheApp() throws Exception {
        // the app's activities end first: a screen that stops still works on the app's state
        if (app != null) app.close();
        GlobalPreferences.reset();
        Preferences.reset();
        for (Class<?> type : new Class<?>[]{com.selbero.azimov.model.PreferenceStore.class,
                com.selbero.azimov.model.PreferenceStore2.class, com.selbero.azimov.model.LegacyPreferences.class,
                com.selbero.azimov.model.userdata.UserDataDatabase.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        java.lang.reflect.Field file = com.selbero.azimov.model.DatabaseManager.class.getDeclaredField("dbFileHolder");
        file.setAccessible(true);
        ((com.selbero.azimov.favorite2.FileHolder) file.get(null)).setFile(null);
        com.selbero.azimov.model.DatabaseManager.resetDatabase();
        java.lang.reflect.Field initialized = com.selbero.azimov.Loader.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        AttendeeSync.clearInstances();
        com.selbero.azimov.model.FlagCache.getInstance().clear();
    }
}
