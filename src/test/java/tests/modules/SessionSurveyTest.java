/*
 * Logs in the sample attendee, opens the Offline-first Apps session and follows its surveys entry,
 * then answers and submits that session's survey. The test then reads what the server stored: the
 * last answer must be survey s2, marked submitted, and must name option o4 and a session.
 */
package tests.modules;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A session's detail page leads to the surveys linked to that session (survey
 * routing), the answer is stored and submitted for that session.
 */
public class SessionSurveyTest extends AppTest {

    @Test
    public void aSessionsSurveyIsAnsweredAndSubmittedForThatSession() throws Exception {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/schedule");
        app.press("Offline-first Apps");
        app.press("surveys details title");
        AppRunner.until("the session's survey", () -> texts().contains("What should the next talk on offline apps cover"));
        // The general survey's question must be absent, which shows that only the surveys linked
        // to this session are listed.
        assertFalse(texts().contains("Which talks helped you most"));
        app.press("Background sync");
        AppRunner.until("the survey's submit row", () -> texts().contains("surveys unsubmitted message"));
        app.press("surveys unsubmitted message");
        // The wait checks the latest stored answer's is_submitted flag, because earlier answers
        // may have been stored unsubmitted.
        AppRunner.until("the submitted answers", () -> {
            List<JSONObject> sent = api.getSurveyAnswers(LoginTest.SAMPLE_USER);
            return !sent.isEmpty() && sent.get(sent.size() - 1).optBoolean("is_submitted");
        });

        List<JSONObject> answers = api.getSurveyAnswers(LoginTest.SAMPLE_USER);
        JSONObject submitted = answers.get(answers.size() - 1);
        assertEquals("s2", submitted.getString("id"));
        assertTrue(submitted.optBoolean("is_submitted"));
        assertTrue(submitted.toString(), submitted.toString().contains("o4"));
        assertTrue(submitted.toString(), submitted.toString().contains("session"));
    }
}
