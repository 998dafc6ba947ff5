package tests.modules;

import android.view.View;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;

/**
 * A long press on a match card starts the selection, and its hide item
 * hides the selected match for good; the list loads again without it.
 */
public class RecommendationHideTest extends AppTest {

    @Test
    public void hiddenMatchLeavesTheList() throws Exception {
        start();
        tests.matchmaking.MatchesTest.openMatchList(api, app);
        assertShows("Lena Hoffmann");

        ArrayList<View> found = new ArrayList<>();
        app.current().getWindow().getDecorView().findViewsWithText(found, "Lena Hoffmann", View.FIND_VIEWS_WITH_TEXT);
        View card = found.get(0);
        while (!(card instanceof app.matches.ui.MatchView)) card = (View) card.getParent();
        card.performLongClick();
        AppRunner.settle(500);
        app.press("Menu delete");
        AppRunner.until("the hidden match to leave the list", () -> !texts().contains("Lena Hoffmann"));
        assertFalse(texts().contains("Lena Hoffmann"));
        assertShows("Paul Schmidt");

        open("/matches?obj_types=a&sub_type=attendee");
        assertFalse(texts().contains("Lena Hoffmann"));
        assertShows("Paul Schmidt");
    }
}
