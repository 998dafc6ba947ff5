package tests.issue8;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * Issue 8, job 7: the tabbed search (app/search/tabs), its tabs given by the event database's
 * screen table, each a result page (app/search/results).
 */
public class SearchTest extends AppTest {

    @Test
    public void searchShowsTheResultTabsOfTheScreenTable() {
        open("/search");
        assertShows("Sessions");
        assertShows("Rooms");
        assertShows("Search empty title");
    }
}
