package tests.issue7;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Issue 8, job 1, and issue 27, item 3: on the shipped data (the default favourites tabs, whose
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
        List<String> page = page();
        assertTrue(page.toString(), page.contains("Anna Berger") && !page.contains("Room A"));
        app.press("Venue");
        page = page();
        assertTrue(page.toString(), page.contains("Room A") && !page.contains("Anna Berger"));
    }

    /** The texts of the favourites tab that the pager shows. */
    private List<String> page() {
        texts();
        ViewPager pager = app.current().findViewById(IdResources.view_pager);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) collect(page, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
