/*
 * Answers a session's feedback questions on its detail page and checks what reaches the server and
 * what stays on the device. After logging in as the sample attendee, each test finds the star bar
 * or the text box by view type, answers and submits, then reads the answers the server stored
 * under key 1001 or the local records. The text answer is saved after a delay, so the tests wait
 * for its saved state or for the submit button before going on.
 */
package tests.details;


import android.content.ContentValues;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.userdata.FeedbackRecords;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.services.FeedbackSync;
import com.selbero.azimov.view.FeedbackTextBox;
import com.selbero.azimov.view.StarRatingBar;

import org.json.JSONObject;
import org.junit.Test;

import tests.data.ResettingAppTest;
import tests.data.LoginTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The feedback questions of a session's detail page (a FEEDBACK section naming
 * its feedback set in the event database's sample data): answered and submitted, the answers reach
 * the server; a set with a yes/no, a text and a multiple-choice question (also in the sample data)
 * likewise.
 */
public class FeedbackTest extends ResettingAppTest {

    @Test
    public void answeredFeedbackIsSubmittedToTheServer() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/schedule");
        app.press("Opening Keynote");
        assertShows("How would you rate this session?");
        StarRatingBar stars = first(app.current().getWindow().getDecorView(), StarRatingBar.class);
        // Child 3 of the star bar is the fourth star, and it is sent as the value "4".
        stars.getChildAt(3).performClick();
        app.press("Submit feedback");
        List<JSONObject> answers = api.stored("feedback", 1001, "feedback");
        assertEquals(1, answers.size());
        assertEquals("1", answers.get(0).optString("object_id"));
        // The first value of the answer's list carries the rating.
        assertEquals("4", answers.get(0).optJSONArray("values").optString(0));
    }

    @Test
    public void yesNoTextAndChoiceAnswersAreSubmittedToTheServer() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/schedule");
        app.press("Design Reviews");
        assertShows("Would you recommend this session?");
        FeedbackTextBox box = first(app.current().getWindow().getDecorView(), FeedbackTextBox.class);
        first(box, EditText.class).setText("More live coding");
        app.press("Yes");
        app.press("Demo");
        // the text is saved two seconds after the last change (FeedbackTextWatcher), and the form
        // enables its submit button once every answer is saved
        Button submit = (Button) ((ViewGroup) box.getParent().getParent()).getChildAt(1);
        // Waits at most 100 × 100 ms = 10 s; if the button is still disabled, the press goes ahead
        // and the assertions below fail.
        for (int i = 0; i < 100 && !submit.isEnabled(); i++) AppRunner.settle(100);
        app.press("Submit feedback");
        Map<String, String> values = new HashMap<>();
        for (JSONObject answer : api.stored("feedback", 1001, "feedback")) {
            // Every answer belongs to the "Design Reviews" session, object 10.
            assertEquals("10", answer.optString("object_id"));
            values.put(answer.optString("question_id"), answer.optJSONArray("values").toString());
        }
        // Answers are keyed by question id: 2 is yes/no, with Yes sent as "1"; 3 is the text; 4 is
        // the chosen option.
        assertEquals("[\"1\"]", values.get("2"));
        assertEquals("[\"More live coding\"]", values.get("3"));
        assertEquals("[\"Demo\"]", values.get("4"));
    }

    @Test
    public void textChangedAndRevertedKeepsTheShownText() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/schedule");
        app.press("Design Reviews");
        FeedbackTextBox box = first(app.current().getWindow().getDecorView(), FeedbackTextBox.class);
        EditText text = first(box, EditText.class);
        text.setText("More live coding");
        // Waiting for the first save makes the change and revert below start from a saved answer.
        AppRunner.until("the text to be saved", box::isSaved);
        text.setText("More live demos");
        // Changed and put back before the save delay ends, so the last text equals the saved one.
        text.setText("More live coding");
        AppRunner.until("the answer to be saved", box::isSaved);
        // The answer holder must keep the text as shown and not the passing edit.
        assertEquals("More live coding", box.getAnswerHolder().getAnswerText());
    }

    @Test
    public void pendingAnswerThatIsNotSentStaysAfterTheSync() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        // a pending answer kept as plain text, not as a list of values, which the sync leaves out
        ContentValues row = new ContentValues();
        row.put("pid", AppConfig.getPid());
        row.put("event_Serial", "2");
        row.put("type", "e");
        row.put("question_serial", 1);
        row.put("set_id", 1);
        row.put("ANSWER", "Great");
        UserDataDatabase.getInstance().getWritableDb().insert("FeedbackAnswers", null, row);
        open("/schedule");
        app.press("Opening Keynote");
        first(app.current().getWindow().getDecorView(), StarRatingBar.class).getChildAt(3).performClick();
        app.press("Submit feedback");
        // Waiting until the sync stops makes the server's count final.
        AppRunner.until("the feedback sync to end", () -> !FeedbackSync.getInstance().isRunning());
        // Only the star answer was sent.
        assertEquals(1, api.stored("feedback", 1001, "feedback").size());
        // The plain-text row is still found locally by the same keys: event "2", type "e",
        // question 1, set 1.
        assertEquals("Great", FeedbackRecords.getAnswer("2", "e", 1, 1));
    }
}
