package tests.favourites;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.multievent.MultiEventActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The multi-event build (qualifier mcc999, see the app's settings in values-mcc999)
 * starts at the event picker, which lists the events of its catalog, featured first, in tabs.
 */
@Config(qualifiers = "mcc999")
public class MultiEventTest extends AppTest {

    @Test
    public void pickerListsTheFeaturedAndAllEventsAndSortsThemByName() {
        assertTrue(app.launch(null) instanceof MultiEventActivity);
        assertTrue(texts().containsAll(Arrays.asList("All", "Date", "Distance", "Alphabetical")));
        // the featured event, then all events by date
        assertEquals(Arrays.asList("Multievent catalog header featured", "Mobile Dev Conference", "All",
                "Mobile Dev Conference", "Partner Day", "Autumn Summit"), eventsOfPage());

        app.press("Alphabetical");
        assertEquals(Arrays.asList("Autumn Summit", "Mobile Dev Conference", "Partner Day"), eventsOfPage());
    }

    /** The section headers and event titles of the picker's page on screen, top to bottom. */
    private List<String> eventsOfPage() {
        texts();
        ViewPager pager = find(app.current().getWindow().getDecorView());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) collect(page, out);
        }
        return out;
    }

    private static ViewPager find(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            // the dates of a tile are not part of what these tests compare
            if (!text.trim().isEmpty() && !text.matches(".*\\d{4}.*")) out.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
