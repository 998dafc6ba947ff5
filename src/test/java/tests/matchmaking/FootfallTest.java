package tests.matchmaking;

import android.widget.TextView;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A beacon event at a beacon whose dwell action tracks footfall sends the
 * footfall record to CONFIG_indoor_footfall_track_url.
 */
public class FootfallTest extends AppTest {

    @Test
    public void beaconEventAtTheHallSendsItsFootfallRecord() throws Exception {
        open("/beacon_debug");
        ((TextView) app.current().findViewById(IdResources.tv_beacon_major_id)).setText("104");
        app.press("beacon debug arrival");
        app.press("beacon debug trigger");
        for (int i = 0; i < 50 && api.footfallRecords().isEmpty(); i++) AppRunner.settle(100);

        List<JSONObject> records = api.footfallRecords();
        assertEquals(1, records.size());
        // the beacon's region, the location and radius of the action's link
        assertEquals("104", records.get(0).getString("name"));
        assertEquals(53.5438, records.get(0).getDouble("latitude"), 1e-9);
        assertEquals(9.9661, records.get(0).getDouble("longitude"), 1e-9);
        assertEquals(25, records.get(0).getInt("radius"));
    }
}
