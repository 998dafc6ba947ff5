package tests.issue3;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

/**
 * Issue 5, job 2: the map's venue filter panel in the main screen's right drawer
 * (DrawerPresenter).
 */
public class FilterDrawerTest extends AppTest {

    @Test
    public void mapOffersTheVenueFilterPanelInTheRightDrawer() {
        open("/map");
        // a swipe from the right edge opens the drawer
        DrawerLayout drawer = app.current().findViewById(IdResources.drawer_layout);
        drawer.openDrawer(GravityCompat.END, false);
        AppRunner.settle(1000);
        assertShows("Filters categories");
        assertShows("Halls");
        assertShows("Workshop rooms");
    }
}
