package tests.screens_a_l;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * The direct-message inbox and the feedback pager, as a new user sees
 * them.
 */
public class InboxFeedbackTest extends AppTest {

    @Test
    public void inboxWithoutMessagesShowsItsEmptyText() {
        open("/inbox");
        assertShows("Attendee direct message empty");
    }

    @Test
    public void feedbackPagerShowsPendingAndCompletedTabs() {
        open("/feedback");
        assertShows("Feedbacks tab pending");
        assertShows("Feedbacks tab completed");
        assertShows("Feedbacks pending empty");
    }
}
