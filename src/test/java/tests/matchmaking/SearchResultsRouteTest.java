package tests.matchmaking;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A search result list (/search_results) of one object type, filled from the
 * event database by the query its link hands in; a result opens its detail page.
 */
public class SearchResultsRouteTest extends AppTest {

    @Test
    public void speakerResultsListTheMatchesAndOpenTheirDetails() {
        open("/search_results?search_type=et&search_query=Keller");
        AppRunner.settle(3000);
        assertShows("Jonas Keller");
        assertFalse(texts().contains("Anna Berger"));
        app.press("Jonas Keller");
        assertEquals("2", ((DualPanelActivity) app.current()).getCurrentScreen().getParam("serial"));
        assertShows("Test Engineer");
    }
}
