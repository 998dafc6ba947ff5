package tests.issue7;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Issue 8, job 1: ranked favourites. With a favourite degree of 3 a session's star ranks it: the
 * first favourite explains the ranking once, and the rank is kept as the favourite it stores.
 */
public class RankedFavoritesTest extends AppTest {

    @Test
    public void degreeThreeStarExplainsTheRankingOnceAndToggles() {
        start();
        RegistrationTest.setting("CONFIG_favorite_degree_max", "3");
        open("/events");
        RegistrationTest.star(app, "Opening Keynote").performClick();
        app.follow();
        assertTrue(DialogsTest.dialogTexts().contains("Favorite ranking popup message"));
        RegistrationTest.confirm(app);
        assertTrue(RegistrationTest.star(app, "Opening Keynote").isSelected());

        RegistrationTest.star(app, "Opening Keynote").performClick();
        app.follow();
        assertFalse(RegistrationTest.star(app, "Opening Keynote").isSelected());
        RegistrationTest.star(app, "Offline-first Apps").performClick();
        app.follow();
        // the explanation shows only the first time
        assertFalse(DialogsTest.dialogTexts().contains("Favorite ranking popup message"));
        assertTrue(RegistrationTest.star(app, "Offline-first Apps").isSelected());
    }
}
