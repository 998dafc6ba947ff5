package tests.screens_a_l;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * The lead list reads the captured leads of the user data.
 */
public class LeadsTest extends AppTest {

    @Test
    public void leadListWithoutLeadsShowsItsEmptyTextAndSync() {
        open("/leads");
        assertShows("Lead gen no leads");
        assertShows("Sync");
    }
}
