package tests.player;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/**
 * The recommendations that the proxy answers are kept in the local cache (the
 * user database's recommendations table), and the match list shows the kept ones while the proxy
 * cannot be reached.
 */
public class RecommendationCacheTest extends AppTest {

    @Test
    public void matchListShowsTheCachedRecommendationsWhileTheProxyIsDown() throws Exception {
        start();
        tests.matchmaking.MatchesTest.openMatchList(api, app);
        assertShows("Lena Hoffmann");

        api.stop();
        open("/matches?obj_types=a&sub_type=attendee");
        assertShows("Lena Hoffmann");
        assertShows("Paul Schmidt");
        assertShows("Ed Exhibitor");
        assertFalse(texts().contains("Ann Attendee"));
    }
}
