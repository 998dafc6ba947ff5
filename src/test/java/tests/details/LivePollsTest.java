package tests.details;

import android.database.Cursor;

import com.github.mikephil.charting.charts.BarChart;
import com.selbero.azimov.AppRunner;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.model.userdata.LivePolls;

import c.g.a.a.d.b_2;
import c.g.a.a.d.c_2;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tests.data.LoginTest;
import tests.data.ResettingAppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The live polls of a
 * session's detail page (its Polls tab: PollsFragment, PollAdapter, SwipeRefreshListView), against
 * the stand-in server's polls; each test starts as on a fresh install.
 */
public class LivePollsTest extends ResettingAppTest {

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

    @Test
    public void votingLeavesAnotherSessionsUnsentAnswerToTheSamePollIdUnsent() throws Exception {
        start();
        LoginTest.logInAsSampleAttendee(app);
        // poll 1 of another session, with an answer that waits for that session's poll sync
        LivePolls.savePoll(app.current(), "event:::2", 1, "Which editor do you use?", LivePolls.PollType.SINGLE,
                "[\"Vim\",\"Emacs\"]", "2026-01-10 10:30:00", "[0,0]", 0, "2026-01-10 10:30:00",
                "2099-12-31 23:00:00", true, null, LivePolls.PollLayout.CHART, "");
        LivePolls.saveAnswers(app.current(), "event:::2", 1, new JSONArray().put(0), false);
        open("/schedule");
        app.press("Opening Keynote");
        pressTab(app, "Polls");
        app.press("Which platform do you ship first?");
        assertFalse(texts().contains("Which editor do you use?"));
        app.press("Android");
        app.press("Vote");
        assertShows("A: Android");
        AppRunner.until("the vote to be sent", () -> unsent("event:::1") == 0);
        assertEquals(1, unsent("event:::2"));
    }

    private int unsent(String sessionKey) {
        try (Cursor cursor = LivePolls.getUnsynchronisedPolls(app.current(), sessionKey)) {
            return cursor.getCount();
        }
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
