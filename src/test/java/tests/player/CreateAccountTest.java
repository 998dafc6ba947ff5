package tests.player;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * The create-account form builds its rows from the event's field setting and
 * checks them when the user submits.
 */
public class CreateAccountTest extends AppTest {

    @Test
    public void submittingTheEmptyFormShowsTheErrorOfEachField() {
        start();
        open("/create_account");
        app.press("Create account btn");
        assertShows("Create account email invalid format message");
        assertShows("Create account password short message");
    }
}
