package tests.modules;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.ui.RadarLiveFragment;

import org.junit.Test;


/**
 * With beacons on, a venue that a beacon keeps in range turns around me
 * (/around_me) into the live radar of that venue's session.
 */
public class AroundMeRadarTest extends AppTest {

    @Test
    public void aVenueInRangeTurnsAroundMeIntoItsLiveRadar() {
        start();
        GimbalTest.turnBeaconsOn(app);
        GimbalTest.arriveAt("103");
        open("/around_me");
        AppRunner.until("the venue's live radar", () -> ((FragmentActivity) app.current())
                .getSupportFragmentManager().findFragmentById(IdResources.fl_around_me) instanceof RadarLiveFragment);
    }
}
