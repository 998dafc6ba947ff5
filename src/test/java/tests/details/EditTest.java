package tests.details;

import android.widget.EditText;

import com.selbero.azimov.AppRunner;

import org.junit.Test;

import tests.data.ResettingAppTest;
import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;

/**
 * The edit screen of the own profile (EditMenuFragment), reached by the header's
 * Edit button; its fields are the rows that the event database's sample data marks editable. The
 * saved value shows on the page and in its edit form, also when the page is opened again (the
 * changelist of the profile update changes the attendee's record in the attendee database), on
 * the screen.
 */
public class EditTest extends ResettingAppTest {

    @Test
    public void editedProfileFieldIsSavedToTheServerAndShown() throws Exception {
        start();
        LoginTest.logIn(app, "ed.exhibitor@example.org", "ed-pass-2");
        open("/my_profile");
        app.press("Ed Exhibitor");
        app.press("Edit");
        EditText company = first(app.current().getWindow().getDecorView(), EditText.class);
        company.setText("Harbour Labs");
        app.press("Save");
        assertEquals("Harbour Labs", api.user("ed.exhibitor@example.org").data.optString("company"));
        AppRunner.until("the company on the page", () -> texts().contains("Harbour Labs"));

        open("/my_profile");
        app.press("Ed Exhibitor");
        AppRunner.until("the company on the page opened again", () -> texts().contains("Harbour Labs"));
        assertOnScreen("Harbour Labs");
        app.press("Edit");
        assertEquals("Harbour Labs", first(app.current().getWindow().getDecorView(), EditText.class).getText().toString());
    }
}
