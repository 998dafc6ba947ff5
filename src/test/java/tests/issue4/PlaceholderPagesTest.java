package tests.issue4;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.FlagCache;

import org.junit.Test;

import java.util.Arrays;

import tests.issue10.Issue10Test;
import tests.issue10.LoginTest;

import static org.junit.Assert.assertFalse;

/**
 * Issue 4, job 21: the placeholder page of a session's live tab tells a logged-in user without
 * the attendee list that the permission is missing (LoginPlaceholderFragment), and the
 * certification screen shows its needs-permission text to a user without a certificate role
 * (EmptyTextFragment).
 */
public class PlaceholderPagesTest extends Issue10Test {

    @Test
    public void liveTabTellsAUserWithoutTheAttendeeListThatThePermissionIsMissing() {
        start();
        // the exhibitor holds lead retrieval, not the attendee list
        LoginTest.logIn(app, "ed.exhibitor@example.org", "ed-pass-2");
        open("/schedule");
        app.press("Opening Keynote");
        for (String text : texts()) {
            if (text.startsWith("Polls")) {
                app.press(text);
                break;
            }
        }
        assertShows("Session live title no permission");
        assertShows("Session live subtitle no permission");
        assertFalse(texts().contains("List polls login"));
    }

    @Test
    public void certificationAsksForThePermissionWhenNoRoleHoldsIt() {
        api.publishChangelist("Cid", 1, 2, Arrays.asList(
                "INSERT INTO settings (key, value) VALUES ('CONFIG_accreditation_require_permission_for_certificate', 'true')",
                "UPDATE info SET db_version = 2"));
        start();
        app.follow();
        // a new process reads its settings afresh
        FlagCache.getInstance().clear();
        Settings.initIfNeeded();
        open("/certification");
        AppRunner.settle(1000);
        assertShows("SEMANTICS accreditation needs permission state title");
        assertShows("SEMANTICS accreditation needs permission state subtitle");
        assertFalse(texts().contains("SEMANTICS accreditation claim tab title"));
    }
}
