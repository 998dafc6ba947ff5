package tests.issue10;

import android.widget.EditText;

import com.selbero.azimov.IdResources;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Issue 7, job 11: a finished quiz is submitted with the player's name and e-mail address.
 */
public class QuizSubmitTest extends Issue10Test {

    @Test
    public void finishedQuizIsSubmittedToTheServer() throws Exception {
        open("/quiz?serial=1");
        app.press("Start");
        app.press("Two");
        app.press("Quiz finish btn");
        app.press("Quiz finish submit btn");
        ((EditText) app.current().findViewById(IdResources.name)).setText("Quinn Player");
        ((EditText) app.current().findViewById(IdResources.email)).setText("quinn@example.org");
        app.press("Quiz submission submit btn");

        List<JSONObject> sent = api.quizSubmissions();
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).getInt("quiz_id"));
        assertEquals("quinn@example.org", sent.get(0).getString("email"));
        assertEquals("[2]", sent.get(0).getJSONArray("answers").toString());
    }
}
