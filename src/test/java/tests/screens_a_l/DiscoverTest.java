package tests.screens_a_l;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * The discover mosaic (/discover) shows the tiles of the discover links (a
 * session, a speaker, a room), and a tile opens its item.
 */
public class DiscoverTest extends AppTest {

    @Test
    public void mosaicShowsTheLinkedItemsAndATileOpensOne() {
        open("/discover");
        AppRunner.settle(2000);
        assertShows("Opening Keynote");
        assertShows("Offline-first Apps");
        assertShows("Anna Berger");
        assertShows("Main Hall");
        app.press("Offline-first Apps");
        AppRunner.settle(2000);
        // the session's detail page
        assertShows("ADD TO MY FAVORITES");
    }
}
