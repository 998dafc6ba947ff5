package tests.issue3;

import com.selbero.azimov.AppTest;
import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.FlagCache;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Issue 3, job 7: the terms of use page in the generic navigation screen.
 */
public class TermsTest extends AppTest {

    @Test
    public void termsTurnedOnShowTheirPageInTheNavigationScreenOnTheNextStart() {
        start();
        String insert = "INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)";
        DatabaseManager.getDatabase().getDatabase().execSQL(insert,
                new Object[]{"CONFIG_terms_of_service_enabled", "1"});
        // the page that the terms screen shows: any Nav path
        DatabaseManager.getDatabase().getDatabase().execSQL(insert,
                new Object[]{"CONFIG_terms_of_service_path", "/venues"});
        // as a new event database does
        Settings.clearStore();
        FlagCache.getInstance().clear();
        app.launch(null);
        assertTrue("terms, not " + app.current(), app.current() instanceof NavActivity);
        assertShows("Main Hall");
    }
}
