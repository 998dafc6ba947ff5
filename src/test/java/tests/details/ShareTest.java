package tests.details;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.IdResources;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tests.data.ResettingAppTest;
import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share menu of a detail page (ShareMenuPresenter) earns the game's points
 * of the share target that the user picks (ShareTargetListener).
 */
public class ShareTest extends ResettingAppTest {

    @After
    public void forgetTheGame() throws Exception {
        GameTest.forgetGames();
    }

    @Test
    public void sessionSharedByMailEarnsTheGamePoints() {
        TellAFriendTest.deviceHasMailApp();
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/game");
        open("/schedule");
        app.press("Opening Keynote");

        // the overflow's share item opens the list of share targets: the user picks the mail app
        Menu menu = first(app.current().getWindow().getDecorView(), Toolbar.class).getMenu();
        menu.performIdentifierAction(IdResources.menu_item_share, 0);
        MenuItem target = menu.findItem(IdResources.menu_item_share).getSubMenu().getItem(0);
        assertEquals("Mail", target.getTitle().toString());
        menu.findItem(IdResources.menu_item_share).getSubMenu().performIdentifierAction(target.getItemId(), 0);
        // the mail app opens with the session's text
        assertEquals("com.google.android.gm", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getPackageName());
        AppRunner.settle(5000);
        assertEquals(10, api.gamePoints(1001));
    }
}
