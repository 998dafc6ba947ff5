package tests.matchmaking;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/**
 * The recommendations proxy answers only for a logged-in attendee, so
 * without a login the match list shows its login state instead of cards. (A class of its own:
 * MatchesTest selects an event, which stays selected in its process.)
 */
public class MatchesLoginTest extends AppTest {

    @Test
    public void withoutLoginTheListAsksForTheLoginInsteadOfCards() {
        open("/matches?obj_types=a&sub_type=attendee");
        assertShows("Matches login subtitle");
        assertShows("Login");
        assertFalse(texts().contains("Lena Hoffmann"));
    }
}
