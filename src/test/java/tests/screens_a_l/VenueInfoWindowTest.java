package tests.screens_a_l;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A venue's pin on the map (BaseMapFragment under the main map) shows its info
 * window with the venue's name and the number of its sessions, and a tap on the info window
 * opens the venue's page.
 */
public class VenueInfoWindowTest extends AppTest {

    @Test
    public void venueInfoWindowShowsTheVenueAndOpensIt() {
        open("/map");
        GoogleMap map = tests.screens_m_z.VenuesTest.map(((FragmentActivity) app.current()).getSupportFragmentManager());
        Marker hall = null;
        for (Marker marker : map.getMarkers()) {
            if ("Main Hall".equals(marker.c())) hall = marker;
        }
        // a tap on the pin shows its info window
        hall.f();
        View window = map.getInfoWindowView();
        assertEquals("Main Hall", ((TextView) window.findViewById(IdResources.marker_info_window_title)).getText().toString());
        // the venue's sessions are counted
        assertEquals("3 X events", ((TextView) window.findViewById(IdResources.marker_info_window_subtitle)).getText().toString());

        map.getInfoWindowClickListener().a((com.google.android.gms.maps.model.d_2) hall);
        app.follow();
        // the venue's page with its sessions
        assertShows("Ground floor");
        assertShows("Opening Keynote");
    }
}
