/*
 * The tests drive quiz 1 through the screen with app.press on its visible texts, and most of them
 * begin from the finish screen that finishQuiz reaches. The submission tests type into the form's
 * fields and read what the fake server received through api.quizSubmissions(), so a submission
 * counts only if it arrived there. Preferences are reset before each test, so every quiz starts
 * with no answers.
 */
package tests.screens_m_z;

import android.widget.EditText;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A quiz from the quiz list through its questions, score, submission, review and retry.
 */
public class QuizTest extends AppTest {

    /** The quiz's progress stays in the preferences singleton of an earlier test otherwise. */
    @org.junit.Before
    public void freshPreferences() {
        com.selbero.azimov.model.Preferences.reset();
    }

    /**
     * The explanation is checked to be absent first, so the test shows that picking an answer is
     * what reveals it.
     */
    @Test
    public void answeringAQuestionShowsItsExplanation() {
        open("/quiz?serial=1");
        app.press("Start");
        assertShows("How many days does the conference last?");
        assertFalse(texts().contains("It runs on 12 and 13 May."));
        app.press("Two");
        assertShows("It runs on 12 and 13 May.");
    }

    @Test
    public void quizListOpensTheOnlyQuiz() {
        open("/quizzes");
        app.press("Start");
        assertShows("How many days does the conference last?");
    }

    @Test
    public void finishingTheQuestionsShowsTheScore() {
        finishQuiz();
        assertShows("You scored");
        assertShows("Well done!");
    }

    /**
     * The answers array has two entries, one for each of the two questions that finishQuiz
     * answers.
     */
    @Test
    public void submissionFormSendsTheAnswers() {
        finishQuiz();
        app.press("Quiz finish submit btn");
        type(IdResources.name, "Ann Lee");
        type(IdResources.email, "ann@example.org");
        app.press("Quiz submission submit btn");
        List<JSONObject> sent = api.quizSubmissions();
        assertEquals(1, sent.size());
        assertEquals("Ann Lee", sent.get(0).optString("user_name"));
        assertEquals("[2,4]", sent.get(0).optJSONArray("answers").toString());
        assertShows("You scored");
    }

    /**
     * The name is left empty, so nothing reaches the server and the name field carries the
     * mandatory error text.
     */
    @Test
    public void submissionNeedsTheMandatoryFields() {
        finishQuiz();
        app.press("Quiz finish submit btn");
        type(IdResources.email, "ann@example.org");
        app.press("Quiz submission submit btn");
        assertTrue(api.quizSubmissions().isEmpty());
        assertEquals("Quiz submission mandatory name",
                String.valueOf(((EditText) app.current().findViewById(IdResources.name)).getError()));
    }

    @Test
    public void reviewListsTheQuestionsAndAnswers() {
        finishQuiz();
        app.press("Quiz finish action review answers");
        assertShows("Where does the conference take place?");
        assertShows("By the harbour");
        assertShows("Quiz review answers yours");
    }

    /**
     * After retry the first question shows without its explanation, so the earlier answer was
     * cleared and not kept.
     */
    @Test
    public void retryStartsTheQuizOver() {
        finishQuiz();
        app.press("Quiz finish action retry");
        app.press("Start");
        assertShows("How many days does the conference last?");
        assertFalse(texts().contains("It runs on 12 and 13 May."));
    }

    /**
     * Answers both questions, moving between them with the next button, then ends the quiz; the
     * caller is left on the finish screen with its score and actions.
     */
    private void finishQuiz() {
        open("/quiz?serial=1");
        app.press("Start");
        app.press("Two");
        app.press("Btn next");
        app.press("By the harbour");
        app.press("Quiz finish btn");
    }

    /**
     * Sets the text directly, with no key events; the id must belong to an EditText of the current
     * activity, or the cast fails.
     */
    private void type(int id, String text) {
        ((EditText) app.current().findViewById(id)).setText(text);
    }
}
