package tests.issue6;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * Issue 6, job 6: the game (/game). Without a login the game shows its login intro in place of
 * the header and the action tabs (GameFragment, GameLoginFragment).
 */
public class GameTest extends AppTest {

    @Test
    public void gameAsksALoggedOutUserToLogIn() {
        open("/game");
        assertShows("Game intro login instruction text");
        assertShows("Game login btn");
    }
}
