package tests.favourites;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * On the shipped data (the default favourites tabs, whose
 * types the speakers and rooms have), a speaker and a room starred from their pages are listed
 * under their tabs of /favorites.
 */
public class SpeakerFavoriteTest extends AppTest {

    @Test
    public void speakerAndRoomStarredFromTheirPagesShowUnderTheirTabs() {
        open("/indexes");
        app.press("Anna Berger");
        app.press("ADD TO MY FAVORITES");
        assertShows("ADDED TO MY FAVORITES");
        open("/venues");
        app.press("Room A");
        app.press("ADD TO MY FAVORITES");
        assertShows("ADDED TO MY FAVORITES");

        open("/favorites");
        app.press("Speaker");
        List<String> page = shownPage(IdResources.view_pager);
        assertTrue(page.toString(), page.contains("Anna Berger") && !page.contains("Room A"));
        app.press("Venue");
        page = shownPage(IdResources.view_pager);
        assertTrue(page.toString(), page.contains("Room A") && !page.contains("Anna Berger"));
    }
}
