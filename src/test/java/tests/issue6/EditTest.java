package tests.issue6;

import android.widget.EditText;

import org.junit.Test;

import tests.issue10.Issue10Test;
import tests.issue10.LoginTest;

import static org.junit.Assert.assertEquals;

/**
 * Issue 6, job 4: the edit screen of the own profile (EditMenuFragment), reached by the header's
 * Edit button; its fields are the rows that r4_issue6.sql marks editable.
 */
public class EditTest extends Issue10Test {

    @Test
    public void editedProfileFieldIsSavedToTheServer() throws Exception {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/my_profile");
        app.press("Ann Attendee");
        app.press("Edit");
        EditText company = first(app.current().getWindow().getDecorView(), EditText.class);
        company.setText("Harbour Labs");
        app.press("Save");
        assertEquals("Harbour Labs", api.user("ann.attendee@example.org").data.optString("company"));
    }
}
