/*
 * Starts the app with no beacon set up, opens /around_me and checks that the fragment in the
 * fl_around_me container is the venue list; the failure message names whatever fragment was shown
 * instead.
 */
package tests.modules;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.ui.VenueListFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The around-me screen (/around_me); with no beacon in range it shows the
 * venues.
 */
public class AroundMeTest extends AppTest {

    @Test
    public void aroundMeWithNoBeaconInRangeShowsTheVenues() {
        start();
        open("/around_me");
        Object shown = ((FragmentActivity) app.current()).getSupportFragmentManager()
                .findFragmentById(IdResources.fl_around_me);
        assertTrue("around me shows " + shown, shown instanceof VenueListFragment);
    }
}
