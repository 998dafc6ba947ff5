package tests.matchmaking;

import android.content.DialogInterface;

import com.selbero.azimov.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Rating a match, its error path: a rating that does not reach the proxy shows the list's error
 * and leaves the match in the list. (A class of its own: the event that the match list selects
 * stays selected in its process.)
 */
public class MatchRatingErrorTest extends AppTest {

    @Test
    public void ratingThatDoesNotReachTheProxyShowsTheErrorAndKeepsTheMatch() throws Exception {
        start();
        MatchesTest.openMatchList(api, app);
        api.stop();
        MatchRatingTest.rate(app, "Lena Hoffmann", DialogInterface.BUTTON_NEGATIVE);

        assertEquals("Matches error", ShadowToast.getTextOfLatestToast());
        assertShows("Lena Hoffmann");
    }
}
