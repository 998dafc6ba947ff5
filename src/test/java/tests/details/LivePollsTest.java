package tests.details;

import com.github.mikephil.charting.charts.BarChart;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import c.g.a.a.d.b_2;
import c.g.a.a.d.c_2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;

/**
 * The live polls of a
 * session's detail page (its Polls tab: PollsFragment, PollAdapter, SwipeRefreshListView), against
 * the stand-in server's polls (a class of its own: a login stays for the rest of the JVM's tests).
 */
public class LivePollsTest extends AppTest {

    @Test
    public void voteShowsTheCountedResultsInTheBarChart() throws Exception {
        start();
        LoginTest.logInAsSampleAttendee(app);
        // another attendee has answered iOS
        api.answerPoll("mia.messenger@example.org", 1, 1);
        open("/schedule");
        app.press("Opening Keynote");
        pressTab(app, "Polls");
        app.press("Which platform do you ship first?");
        app.press("Android");
        app.press("Vote");
        assertShows("A: Android");
        assertEquals(Arrays.asList(50f, 50f, 0f), bars());
    }

    /** Presses the tab of a detail page whose title starts with the label (a count may follow). */
    public static void pressTab(com.selbero.azimov.AppRunner app, String label) {
        for (String text : app.texts()) {
            if (text.startsWith(label)) {
                app.press(text);
                return;
            }
        }
        throw new AssertionError("no tab " + label + " in " + app.texts());
    }

    /** The bars of the poll's chart: the share of the votes of each option, in percent. */
    private List<Float> bars() {
        BarChart chart = app.current().findViewById(IdResources.chart);
        List<Float> bars = new ArrayList<>();
        for (c_2 entry : ((b_2) chart.getData().getDataSets().get(0)).getEntries()) bars.add(entry.getVal());
        return bars;
    }
}
