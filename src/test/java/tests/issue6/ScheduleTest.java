package tests.issue6;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Issue 6, job 1: the schedule by day (DayTabsPresenter in SchedulePagerFragment).
 */
public class ScheduleTest extends AppTest {

    @Test
    public void scheduleShowsDayTabsAndTheSessionsOfTheChosenDay() {
        // the closing panel moves to the late evening of a third day, in the event's time
        api.publishChangelist("Cid", 1, 2, Arrays.asList(
                "UPDATE event SET time_start = '2027-05-14 23:30:00', time_stop = '2027-05-14 23:55:00' WHERE serial = 6",
                "UPDATE info SET db_version = 2"));
        start();
        app.follow();
        open("/schedule");
        // one tab a day of the sample conference, under the month
        assertShows("12");
        assertShows("13");
        assertShows("May");
        // the conference is still to come: its first day is the closest one
        List<String> day = dayPage();
        assertEquals(day.toString(), "9:00 AM - 10:00 AM", day.get(0));
        assertTrue(day.toString(), day.contains("Opening Keynote"));
        assertTrue(day.toString(), day.contains("Testing on the JVM"));
        assertFalse(day.toString(), day.contains("Closing Panel"));

        app.press("13");
        day = dayPage();
        assertTrue(day.toString(), day.contains("Accessible Interfaces"));
        assertFalse(day.toString(), day.contains("Opening Keynote"));

        // a session late in the evening is listed on its own day
        app.press("14");
        day = dayPage();
        assertTrue(day.toString(), day.contains("Closing Panel"));
    }

    /** The texts of the day page that the pager shows. */
    private List<String> dayPage() {
        texts();
        ViewPager pager = app.current().findViewById(IdResources.pager_days);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                collect(page, texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
