package tests.screens_a_l;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.FlagCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start of the interstitial tests. Each test class runs in a JVM of its own,
 * as the app's singletons keep the time an interstitial was last shown.
 */
public abstract class InterstitialStart extends AppTest {

    /** The event switches its interstitial on (a database update), and the app starts again. */
    protected void startAgainWithTheInterstitialOn(String... more) {
        List<String> changes = new ArrayList<>(Arrays.asList(
                "INSERT INTO settings (key, value) VALUES ('info_interstitial_svg', 'true')",
                "UPDATE info SET db_version = 2"));
        changes.addAll(Arrays.asList(more));
        api.publishChangelist("Cid", 1, 2, changes);
        start();
        app.follow();
        // a new process reads its settings afresh
        FlagCache.getInstance().clear();
        Settings.initIfNeeded();
        app.launch(null);
    }
}
