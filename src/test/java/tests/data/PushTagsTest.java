package tests.data;

import com.urbanairship.UAirship;

import org.junit.Test;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A login registers the user's roles and tags, and the user as named user
 * (alias), on the push service.
 */
public class PushTagsTest extends ResettingAppTest {

    @Test
    public void loginAddsTheRoleAndUserTagsToThePushService() {
        start();
        LoginTest.logInAsSampleAttendee(app);

        Set<String> tags = UAirship.C().v().s();
        assertTrue(tags.toString(), tags.contains("role/attendee"));
        assertTrue(tags.toString(), tags.contains("ua_tag/attendee"));
    }

    @Test
    public void loginNamesTheUserOnThePushService() {
        start();
        LoginTest.logInAsSampleAttendee(app);

        assertEquals("1001", UAirship.C().q().getId());
    }
}
