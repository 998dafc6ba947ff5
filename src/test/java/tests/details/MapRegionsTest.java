package tests.details;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The region list of the main map (CursorListFragment with
 * MapRegionCursorAdapter): the map moves to the picked region, and the header names it.
 */
public class MapRegionsTest extends AppTest {

    @Test
    public void mapMovesToThePickedRegion() {
        open("/map");
        app.current().findViewById(IdResources.map_header_change).performClick();
        app.follow();
        ArrayList<View> rows = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(rows, "Old town", View.FIND_VIEWS_WITH_TEXT);
        View row = rows.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        app.follow();
        // the old town's centre (in the event database's sample data)
        GoogleMap map = tests.screens_m_z.VenuesTest.map(((FragmentActivity) app.current()).getSupportFragmentManager());
        assertEquals(53.5503, map.b().a.a, 0.0001);
        assertEquals(9.9930, map.b().a.b, 0.0001);
        assertEquals("Old town", ((android.widget.TextView) app.current().findViewById(IdResources.map_header_title)).getText().toString());
    }
}
