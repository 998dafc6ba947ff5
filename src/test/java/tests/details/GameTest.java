package tests.details;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.selbero.azimov.gameaction.GameApi;

import org.junit.After;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tests.data.ResettingAppTest;
import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;

/**
 * The game (/game). Without a login the game shows its login intro in place of
 * the header and the action tabs (GameFragment, GameLoginFragment); logged in, the header with
 * points and rank, the rule grid, the leaderboard and the code entry, against the stand-in
 * server's game (seed.json: the rules, the code HARBOUR27 of 50 points, 30 points of the
 * exhibitor). The login and the game's state kept in static fields are forgotten after each
 * test (ResettingAppTest).
 */
public class GameTest extends ResettingAppTest {

    @After
    public void forgetTheGame() throws Exception {
        forgetGames();
    }

    /** Drops the game state that GameApi keeps in a static field. */
    static void forgetGames() throws Exception {
        java.lang.reflect.Field instances = GameApi.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((java.util.Map<?, ?>) instances.get(null)).clear();
    }

    @Test
    public void gameAsksALoggedOutUserToLogIn() {
        open("/game");
        assertShows("Game intro login instruction text");
        assertShows("Game login btn");
    }

    @Test
    public void loggedInGameShowsPointsRankRulesAndLeaderboard() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/game");
        // no points yet: below the one player who has some
        assertShows("0");
        assertShows("2/4");
        assertShows("Enter a code");
        assertShows("Share by e-mail");
        app.press("Leaderboard");
        assertShows("1. Ed Exhibitor");
        assertShows("30");
    }

    @Test
    public void codeEnteredByHandEarnsItsPoints() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/game");
        app.press("Game code qr scan method");
        // the second way: type the code
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        app.follow();
        AlertDialog entry = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(entry.getWindow().getDecorView()).setText("HARBOUR27");
        entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();

        assertEquals(200, api.received("v1s/action/add-actions").get(0).status);
        assertShows("50");
        assertShows("1/4");
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
