package tests.start;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.Marker;
import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

/**
 * The map's venue filter panel in the main screen's right drawer
 * (DrawerPresenter); its choice narrows the map's pins.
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

    @Test
    public void theFilterNarrowsTheMapsPinsAndClearBringsThemBack() {
        // Room A is a favourite (the shipped rooms have a type that the favourites tabs list)
        open("/venues");
        row("Room A").findViewById(IdResources.favorite).performClick();
        app.follow();

        open("/map");
        assertEquals("[Main Hall, Room A, Room B]", pinsOnceThey(Arrays.asList("Main Hall", "Room A", "Room B")));
        openFilters();
        app.press("Workshop rooms");
        assertEquals("[Room A, Room B]", pinsOnceThey(Arrays.asList("Room A", "Room B")));
        row("Placesfilters my favorites").findViewById(IdResources.checkmark).performClick();
        assertEquals("[Room A]", pinsOnceThey(Arrays.asList("Room A")));
        app.press("Clear");
        assertEquals("[Main Hall, Room A, Room B]", pinsOnceThey(Arrays.asList("Main Hall", "Room A", "Room B")));
    }

    /** The row of the list that shows the text. */
    private View row(String text) {
        ArrayList<View> found = new ArrayList<>();
        app.texts(); // lays the screen out, as it is shown
        app.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        return row;
    }

    /** The names of the venue pins on the map, once they are the expected ones (or the wait ends). */
    private String pinsOnceThey(List<String> expected) {
        TreeSet<String> pins = new TreeSet<>();
        for (int i = 0; i < 100 && !pins.equals(new TreeSet<>(expected)); i++) {
            AppRunner.settle(100);
            pins.clear();
            for (Marker marker : tests.screens_m_z.VenuesTest.map(((FragmentActivity) app.current()).getSupportFragmentManager()).getMarkers()) {
                if (!marker.isRemoved() && !marker.b().startsWith("USER_PIN-")) pins.add(marker.c());
            }
        }
        return pins.toString();
    }
}
