package tests.issue4;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Issue 4, job 6: the index browser (CategoryListFragment3 on /indexes).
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
}
