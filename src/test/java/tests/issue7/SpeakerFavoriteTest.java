package tests.issue7;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Issue 8, job 1: the favourite star of an index entry. A speaker's star makes the speaker a
 * favourite, whom the speakers' favourites tab lists.
 */
public class SpeakerFavoriteTest extends AppTest {

    @Test
    public void starOfASpeakerPutsTheSpeakerOnTheFavouritesTab() {
        start();
        RegistrationTest.setting("CONFIG_fav_tabs",
                "[{\"tab_name\":\"Speakers\",\"type\":\"event_type\",\"sql_table\":\"event_type\"}]");
        open("/indexes");
        RegistrationTest.star(app, "Anna Berger").performClick();
        app.follow();
        assertTrue(RegistrationTest.star(app, "Anna Berger").isSelected());
        open("/favorites");
        assertShows("Anna Berger");
    }
}
