package tests.player;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.favorite2.Nav;

import org.junit.Test;

/**
 * An item's detail route opens its detail screen with the sections of
 * its type, among them the contact-me button.
 */
public class DetailTest extends AppTest {

    @Test
    public void anEventOpensItsDetailScreenWithTheContactMeButton() {
        start();
        // the navigation that a row of a list opens
        ((DualPanelActivity) app.current()).openMenuItem(new Nav(new EventItem2(1)));
        app.follow();
        assertShows("Opening Keynote");
        assertShows("Unsubmitted contact me details text");
    }
}
