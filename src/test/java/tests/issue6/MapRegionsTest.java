package tests.issue6;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.i_2;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * Issue 6, job 13: the region list of the main map (CursorListFragment with
 * MapRegionCursorAdapter): the map moves to the picked region.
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
        // the old town's centre (r5_issue6.sql)
        GoogleMap map = map(((FragmentActivity) app.current()).getSupportFragmentManager());
        assertEquals(53.5503, map.b().a.a, 0.0001);
        assertEquals(9.9930, map.b().a.b, 0.0001);
    }

    private static GoogleMap map(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof i_2) return ((i_2) fragment).getMap();
            GoogleMap inner = map(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
