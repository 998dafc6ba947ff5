package tests.surveys;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The survey screen (/surveys) loads the event's surveys that the stand-in server
 * holds, and the attendee's answers and submission go back to it.
 */
public class SurveyTest extends AppTest {

    @Test
    public void anAttendeeAnswersAndSubmitsTheEventSurvey() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/surveys");
        AppRunner.settle(2000);
        assertShows("Which talks helped you most");
        app.press("Opening Keynote");
        AppRunner.settle(2000);
        app.press("surveys unsubmitted message");
        AppRunner.settle(2000);
        List<JSONObject> answers = api.getSurveyAnswers(LoginTest.SAMPLE_USER);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).optBoolean("is_submitted"));
        assertTrue(answers.get(0).toString().contains("o1"));
        assertShows("surveys submitted message");
    }
}
