package tests.favourites;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.view.FavoriteView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ranked favourites. With a favourite degree of 3 a session's star ranks it: the
 * first favourite explains the ranking once, each tap takes the next rank (1, 2, 3, then none),
 * the star shows the rank's icon, and the favourites list shows the session with its rank.
 */
public class RankedFavoriteTest extends AppTest {

    @Test
    public void tapsCycleTheRankThatTheFavouritesListShows() {
        start();
        RegistrationTest.setting("CONFIG_favorite_degree_max", "3");
        open("/events");
        tap("Opening Keynote");
        assertTrue(DialogsTest.dialogTexts().contains("Favorite ranking popup message"));
        RegistrationTest.confirm(app);
        assertEquals(DrawableIds.btn_favorite_1, icon(RegistrationTest.star(app, "Opening Keynote")));
        tap("Opening Keynote");
        assertEquals(DrawableIds.btn_favorite_2, icon(RegistrationTest.star(app, "Opening Keynote")));

        open("/favorites");
        FavoriteView star = RegistrationTest.star(app, "Opening Keynote");
        assertTrue(star.isSelected());
        assertEquals(DrawableIds.btn_favorite_2, icon(star));
        star.performClick();
        app.follow();
        assertEquals(DrawableIds.btn_favorite_3, icon(RegistrationTest.star(app, "Opening Keynote")));

        open("/events");
        tap("Opening Keynote");
        FavoriteView none = RegistrationTest.star(app, "Opening Keynote");
        assertFalse(none.isSelected());
        assertEquals(DrawableIds.btn_favorite_0, icon(none));
        tap("Opening Keynote");
        // the explanation shows only the first time
        assertFalse(DialogsTest.dialogTexts().contains("Favorite ranking popup message"));
        assertEquals(DrawableIds.btn_favorite_1, icon(RegistrationTest.star(app, "Opening Keynote")));
    }

    private void tap(String session) {
        RegistrationTest.star(app, session).performClick();
        app.follow();
    }

    private static int icon(FavoriteView star) {
        return shadowOf(star.getIconView().getDrawable()).getCreatedFromResId();
    }
}
