package tests.issue3;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * Issue 5, job 2: the map's venue filter panel in the main screen's right drawer
 * (DrawerPresenter).
 */
public class FilterDrawerTest extends AppTest {

    @Test
    public void mapOffersTheVenueFilterPanelInTheRightDrawer() {
        open("/map");
        openFilters();
        assertShows("Filters categories");
        assertShows("Halls");
        assertShows("Workshop rooms");
    }
}
