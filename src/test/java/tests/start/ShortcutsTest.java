/*
 * Starts the app and checks the dynamic launcher shortcuts that the platform ShortcutManager
 * holds, expecting the first to be labelled Schedule.
 */
package tests.start;

import com.selbero.azimov.AppTest;
import android.content.pm.ShortcutManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The launcher shortcuts published from the event database.
 */
public class ShortcutsTest extends AppTest {

    @Test
    public void shortcutsArePublishedFromTheEventDatabase() {
        start();
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // get(0) throws if no shortcut was published.
        assertEquals("Schedule", shortcuts.getDynamicShortcuts().get(0).getShortLabel().toString());
    }
}
