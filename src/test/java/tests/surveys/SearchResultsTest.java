package tests.surveys;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/**
 * The search tabs (app/search/tabs) and their result lists (app/search/results),
 * filled from the event database by the query a link hands in.
 */
public class SearchResultsTest extends AppTest {

    @Test
    public void theQueryOfALinkListsTheMatchingSessions() {
        open("/search?search_query=Keynote");
        AppRunner.settle(3000);
        assertShows("Opening Keynote");
        assertFalse(texts().contains("Testing on the JVM"));
    }
}
