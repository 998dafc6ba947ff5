package tests.modules;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.view.StarRatingBar;


import org.junit.Test;

import tests.data.LoginTest;

/**
 * The credits tab of /certification (CertificateEvaluationsFragment with
 * CertificateEvaluationAdapter) lists the sessions whose certificate question the attendee
 * answered, each with the credits that its answer earns.
 */
public class CertificateEvaluationsTest extends AppTest {

    @Test
    public void answeredSessionsAreListedInTheCredits() {
        start();
        LoginTest.logInAsSampleAttendee(app);
        rate("Opening Keynote", 4);
        // a session that names its feedback set in its extended properties
        rate("Offline-first Apps", 2);
        open("/certification");
        assertShows("Opening Keynote");
        assertShows("Offline-first Apps");
        // the credits: the answer to the question that earns them
        assertShows("4");
        assertShows("2");
    }

    private void rate(String session, int stars) {
        open("/schedule");
        app.press(session);
        StarRatingBar bar = first(app.current().getWindow().getDecorView(), StarRatingBar.class);
        bar.getChildAt(stars - 1).performClick();
        app.press("Submit feedback");
        app.back();
    }
}
