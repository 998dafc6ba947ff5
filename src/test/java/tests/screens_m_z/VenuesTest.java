/*
 * Covers the venue category list and its drill-down into venues, a venue whose address is null,
 * and the map screens, whose pins are read from the GoogleMap of the screen's map fragment. map
 * walks the fragment tree depth-first, because that fragment may sit inside a child fragment
 * manager.
 */
package tests.screens_m_z;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.model.DatabaseManager;

import org.junit.Test;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.i_2;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Venue categories, the venues of a category, and the venue map.
 */
public class VenuesTest extends AppTest {

    @org.junit.Before
    public void log() {
        // Log output goes to stdout only when the JVM runs with -Dlog=true; Boolean.getBoolean
        // reads a system property, not an environment variable.
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @Test
    public void venueCategoryOpensItsVenues() {
        open("/venue_category");
        assertShows("All");
        assertShows("Halls");
        assertShows("Workshop rooms");
        // A literal "Title" text must not appear among the categories.
        assertFalse(texts().contains("Title"));
        app.press("Workshop rooms");
        assertShows("Room A");
        assertShows("Room B");
        // Main Hall belongs to another category, so it must be absent from this filtered list.
        assertFalse(texts().contains("Main Hall"));
    }

    @Test
    public void venueWithoutAnAddressIsListed() {
        start();
        // start() runs first so the database is open; Room B's address is then set to NULL in SQL
        // before the venue list is opened.
        DatabaseManager.getDatabase().getDatabase().execSQL("UPDATE venue SET address = NULL WHERE name = 'Room B'");
        open("/venues");
        assertShows("Room B");
    }

    @Test
    public void mapPinsTheVenues() {
        open("/map");
        assertShows("RESET MAP");
        assertShows("FIND ME");
        List<String> pins = new ArrayList<>();
        for (Marker marker : map(((FragmentActivity) app.current()).getSupportFragmentManager()).getMarkers()) {
            pins.add(marker.c());
        }
        // containsAll lets extra pins pass; the detail test below demands an exact list instead.
        assertTrue(pins.toString(), pins.containsAll(Arrays.asList("Main Hall", "Room A", "Room B")));
    }

    @Test
    public void detailPaneMapPinsItsVenue() {
        open("/internal_map_detail?serial=2");
        List<String> pins = new ArrayList<>();
        for (Marker marker : map(((FragmentActivity) app.current()).getSupportFragmentManager()).getMarkers()) {
            pins.add(marker.c());
        }
        // With serial=2 the pane pins a single venue, so the list must equal exactly [Room A].
        assertTrue(pins.toString(), pins.equals(Arrays.asList("Room A")));
    }

    /** The map that the screen's map fragment holds. */
    public static GoogleMap map(FragmentManager manager) {
        // Depth-first: each fragment is checked itself and then its children; null comes back when
        // no fragment at any depth is an i_2.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof i_2) return ((i_2) fragment).getMap();
            GoogleMap inner = map(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
