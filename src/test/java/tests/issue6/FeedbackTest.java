package tests.issue6;


import com.selbero.azimov.view.StarRatingBar;

import org.json.JSONObject;
import org.junit.Test;

import tests.issue10.Issue10Test;
import tests.issue10.LoginTest;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Issue 6, job 14: the feedback questions of a session's detail page (a FEEDBACK section naming
 * its feedback set, r4_issue6.sql): answered and submitted, the answers reach the server.
 */
public class FeedbackTest extends Issue10Test {

    @Test
    public void answeredFeedbackIsSubmittedToTheServer() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/schedule");
        app.press("Opening Keynote");
        assertShows("How would you rate this session?");
        StarRatingBar stars = first(app.current().getWindow().getDecorView(), StarRatingBar.class);
        stars.getChildAt(3).performClick();
        app.press("Submit feedback");
        List<JSONObject> answers = api.stored("feedback", 1001, "feedback");
        assertEquals(1, answers.size());
        assertEquals("1", answers.get(0).optString("object_id"));
        assertEquals("4", answers.get(0).optJSONArray("values").optString(0));
    }
}
