package tests.screens_a_l;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.FlagCache;

import org.junit.Test;

import java.util.Arrays;

import tests.data.ResettingAppTest;
import tests.data.LoginTest;
import tests.details.LivePollsTest;

import static org.junit.Assert.assertFalse;

/**
 * The placeholder page of a session's live tab tells a logged-in user without
 * the attendee list that the permission is missing (LoginPlaceholderFragment), and the
 * certification screen, when it requires the permission, shows its needs-permission text to a
 * logged-in user without a certificate role (EmptyTextFragment) and the credits page alone to one
 * with the attendance role.
 */
public class PlaceholderPagesTest extends ResettingAppTest {

    @Test
    public void liveTabTellsAUserWithoutTheAttendeeListThatThePermissionIsMissing() {
        // the exhibitor without the attendee list
        api.user("ed.exhibitor@example.org").permissions = "{\"lead_retrieval\": 1, \"exhibitor.leadgen\": 1}";
        start();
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
    public void liveTabOptInSyncsTheAttendeeList() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        // the attendee leaves the attendee list
        open("/settings");
        app.press("Settings attendee list opt in");
        open("/schedule");
        app.press("Opening Keynote");
        LivePollsTest.pressTab(app, "Polls");
        assertShows("Session live title opt in");
        int checks = api.received("v1/attendee-list/get-updates").size();
        app.press("Psn button opt in");
        AppRunner.until("the attendee list sync",
                () -> api.received("v1/attendee-list/get-updates").size() > checks);
    }

    @Test
    public void certificationGivesEachLoggedInUserThePageOfTheirRole() {
        api.publishChangelist("Cid", 1, 2, Arrays.asList(
                "INSERT INTO settings (key, value) VALUES ('CONFIG_accreditation_require_permission_for_certificate', 'true')",
                "UPDATE info SET db_version = 2"));
        start();
        app.follow();
        // a new process reads its settings afresh
        FlagCache.getInstance().clear();
        Settings.initIfNeeded();
        // the exhibitor holds no certificate role
        LoginTest.logIn(app, "ed.exhibitor@example.org", "ed-pass-2");
        open("/certification");
        assertShows("SEMANTICS accreditation needs permission state title");
        assertShows("SEMANTICS accreditation needs permission state subtitle");
        assertFalse(texts().contains("SEMANTICS accreditation claim tab title"));

        // the attendee holds the attendance role: the credits page alone
        open("/logout");
        LoginTest.logInAsSampleAttendee(app);
        open("/certification");
        assertShows("SEMANTICS accreditation credits tab title");
        assertFalse(texts().contains("SEMANTICS accreditation claim tab title"));
        assertFalse(texts().contains("SEMANTICS accreditation needs permission state title"));
    }
}
