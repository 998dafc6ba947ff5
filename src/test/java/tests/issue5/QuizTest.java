package tests.issue5;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/**
 * Issue 5: a quiz from its start page through an answered question.
 */
public class QuizTest extends AppTest {

    @Test
    public void answeringAQuestionShowsItsExplanation() {
        open("/quiz?serial=1");
        app.press("Start");
        assertShows("How many days does the conference last?");
        assertFalse(texts().contains("It runs on 12 and 13 May."));
        app.press("Two");
        assertShows("It runs on 12 and 13 May.");
    }
}
