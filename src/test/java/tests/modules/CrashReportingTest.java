package tests.modules;

import com.selbero.azimov.AppTest;

import io.sentry.Sentry;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * The crash reporter that the app sets up at its start hands the app's details to
 * Sentry as tags.
 */
public class CrashReportingTest extends AppTest {

    @Test
    public void theAppsDetailsReachSentryAsTags() {
        start();
        Map<String, String> tags = Sentry.getStoredClient().getContext().getTags();
        assertTrue(tags.toString(), tags.containsKey("app_code"));
        assertTrue(tags.toString(), tags.containsKey("product_version"));
    }
}
