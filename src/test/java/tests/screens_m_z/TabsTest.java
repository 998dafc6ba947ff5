/*
 * Opens the tabs route with a URI-encoded JSON array of two tabs, each giving a url and a title,
 * and checks that both titles show and that each tab's own screen content appears.
 */
package tests.screens_m_z;

import android.net.Uri;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * Generic tabs, each tab a screen of its own route.
 */
public class TabsTest extends AppTest {

    @Test
    public void tabsShowTheirTitlesAndScreens() {
        open("/tabs?tabs=" + Uri.encode("[{\"url\":\"azimov://app/venues\",\"title\":\"Rooms\"},"
                + "{\"url\":\"azimov://app/venue_category\",\"title\":\"Kinds\"}]"));
        assertShows("Rooms");
        assertShows("Kinds");
        assertShows("Main Hall");
        assertShows("Workshop rooms");
    }
}
