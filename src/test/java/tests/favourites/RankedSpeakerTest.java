package tests.favourites;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Ranked favourites of index entries. With a favourite degree of 3 a speaker's
 * star ranks the speaker as a session's does, and the speakers' favourites tab (of max degree 3)
 * lists them under the headers of their tiers.
 */
public class RankedSpeakerTest extends AppTest {

    @Test
    public void rankedSpeakersShowUnderTheirTiers() {
        start();
        RegistrationTest.setting("CONFIG_favorite_degree_max", "3");
        RegistrationTest.setting("CONFIG_favorites_index_show_auto_header", "false");
        RegistrationTest.setting("CONFIG_fav_tabs",
                "[{\"tab_name\":\"Speakers\",\"type\":\"et\",\"sql_table\":\"event_type\",\"max_degree\":3}]");
        open("/indexes");
        tap("Anna Berger");
        RegistrationTest.confirm(app);
        tap("Anna Berger");
        tap("Jonas Keller");

        open("/favorites");
        List<String> expected = Arrays.asList("Tier 1", "Jonas Keller", "Tier 2", "Anna Berger");
        List<String> shown = texts();
        shown.retainAll(Arrays.asList("Tier 1", "Tier 2", "Tier 3", "Jonas Keller", "Anna Berger"));
        assertEquals(texts().toString(), expected, shown);
    }

    private void tap(String speaker) {
        RegistrationTest.star(app, speaker).performClick();
        app.follow();
    }
}
