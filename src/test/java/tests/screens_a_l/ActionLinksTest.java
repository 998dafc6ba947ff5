/*
 * Opens the action links route, checks that section titles and their tiles show, and that pressing
 * the Travel subgroup shows its own tile.
 */
package tests.screens_a_l;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * The action-link tiles (/action_links).
 */
public class ActionLinksTest extends AppTest {

    @Test
    public void tilesShowInTheirSectionsAndASubgroupOpensItsTiles() {
        open("/action_links");
        assertShows("Conference");
        assertShows("Venue guide");
        assertShows("Stay in touch");
        assertShows("Contact the organisers");
        app.press("Travel");
        assertShows("Hotels nearby");
    }
}
