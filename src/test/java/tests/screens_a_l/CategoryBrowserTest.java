/*
 * Three tests over the sample content. The index route lists speakers with their job titles and
 * opens a speaker's page, titled by name. The two category routes label each category with its
 * entry count in parentheses and open its entries on a press.
 */
package tests.screens_a_l;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The category browsers (/event_category, /index_category) and the index
 * browser (CategoryListFragment3 on /indexes).
 */
public class CategoryBrowserTest extends AppTest {

    @Test
    public void indexListsTheSpeakersAndOpensOne() {
        open("/indexes");
        assertShows("Speakers");
        assertShows("Anna Berger");
        assertShows("Mobile Architect");
        app.press("Anna Berger");
        assertEquals("Anna Berger", app.current().getTitle().toString());
    }

    @Test
    public void sessionCategoriesShowTheirCountsAndOpenTheirSessions() {
        open("/event_category");
        assertShows("Talk (2)");
        // The count of 2 matches the two sessions checked next.
        app.press("Keynote (2)");
        assertShows("Opening Keynote");
        assertShows("Closing Panel");
    }

    @Test
    public void indexCategoriesShowTheirCountsAndOpenTheirEntries() {
        open("/index_category");
        // The count of 4 is the number of speakers in the sample index.
        app.press("Speakers (4)");
        assertShows("Tom Novak");
    }
}
