package tests.player;


import com.selbero.azimov.AppTest;
import com.selbero.azimov.view.FavoriteView;

import org.junit.Test;

import tests.issue10.LoginTest;

import static org.junit.Assert.assertEquals;

/** Issue 10, job 7: an event whose proxy keeps the favourites gets them at the proxy's sign-in. */
public class ProxyFavoritesTest extends AppTest {

    @Test
    public void favouriteStarredBeforeLoginGoesToTheProxy() throws Exception {
        ProxyEvent.enter(api, app, "CONFIG_proxy_uses_auth", "true", "CONFIG_proxy_uses_favorites", "true", "API_EB_proxy_favorite_types_to_sync", "[\"event\"]");
        open("/events");
        first(app.current().getWindow().getDecorView(), FavoriteView.class).performClick();
        app.follow();
        LoginTest.logInAsSampleAttendee(app);

        // the first session of the list, serial 4
        assertEquals("[e4]", api.proxyFavorites(1001, "event").toString());
    }

    /** The first visible view of the type under the view, in layout order. */}
