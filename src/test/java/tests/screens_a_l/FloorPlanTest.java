package tests.screens_a_l;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Tile;
import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/**
 * The main map's region is tiles with a floor plan (its tile archive on the
 * server); once the archive is in, the map shows the floor plan's tiles over its blank layer.
 */
public class FloorPlanTest extends AppTest {

    @Test
    public void mapShowsTheFloorPlanOfItsRegion() throws Exception {
        open("/map");
        GoogleMap map = tests.screens_m_z.VenuesTest.map(((FragmentActivity) app.current()).getSupportFragmentManager());
        byte[] plan;
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(
                getClass().getResourceAsStream("/server/files/harbour-tiles.zip"))) {
            while (zip.getNextEntry().isDirectory()) { }
            plan = zip.readAllBytes();
        }
        // the archive's tile 17/70525/88019 (rows counted from the bottom) at row 2^17 - 88019 - 1
        boolean shown = false;
        for (int i = 0; i < 20 && !shown; i++) {
            AppRunner.settle(250);
            for (com.google.android.gms.maps.model.h_2 overlay : map.getTileOverlays()) {
                Tile tile = overlay.getTileProvider().getTile(70525, (1 << 17) - 88019 - 1, 17);
                shown |= tile != null && Arrays.equals(plan, tile.data);
            }
        }
        assertTrue("floor plan not on the map: " + map.getTileOverlays(), shown);
    }
}
