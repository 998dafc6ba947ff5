package tests.player;


import com.selbero.azimov.AppTest;
import com.selbero.azimov.view.FavoriteView;

import org.junit.Test;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An event whose proxy keeps the favourites gets them at the proxy's sign-in;
 * a star and an unstar each reach the proxy and stay as the user left them after
 * the sync.
 */
public class ProxyFavoritesTest extends AppTest {

    @Test
    public void aStarAndAnUnstarReachTheProxyAndStayAfterTheSync() throws Exception {
        ProxyEvent.enter(api, app, "CONFIG_proxy_uses_auth", "true", "CONFIG_proxy_uses_favorites", "true", "API_EB_proxy_favorite_types_to_sync", "[\"event\"]");
        open("/events");
        star().performClick();
        app.follow();
        LoginTest.logInAsSampleAttendee(app);

        // the first session of the list, serial 4
        assertEquals("[e4]", api.proxyFavorites(1001, "event").toString());
        open("/events");
        assertTrue(star().isSelected());

        star().performClick();
        app.follow();
        assertEquals("[]", api.proxyFavorites(1001, "event").toString());
        open("/events");
        assertFalse(star().isSelected());
    }

    /** The star of the first session of the list on top. */
    private FavoriteView star() {
        return first(app.current().getWindow().getDecorView(), FavoriteView.class);
    }
}
