package tests.issue11;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.view.StarRatingBar;


import org.junit.Test;

import tests.issue10.LoginTest;

/**
 * Issue 11, job 9: the credits tab of /certification (CertificateEvaluationsFragment with
 * CertificateEvaluationAdapter) lists the sessions whose certificate question the attendee
 * answered, with the credits that the answer earns.
 */
public class CertificateEvaluationsTest extends AppTest {

    @Test
    public void answeredSessionIsListedInTheCredits() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/schedule");
        app.press("Opening Keynote");
        StarRatingBar stars = first(app.current().getWindow().getDecorView(), StarRatingBar.class);
        stars.getChildAt(3).performClick();
        app.press("Submit feedback");
        app.back();
        open("/certification");
        assertShows("Opening Keynote");
        // the credits: the answer to the question that earns them
        assertShows("4");
    }
}
