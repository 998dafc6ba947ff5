/*
 * Checks the sync of user data with the API server around login. A favourite starred before login
 * is uploaded when the user logs in, and a note and a feedback answer already held on the server
 * show in the app after login. Each test either seeds the server's stored records through api
 * before starting the app or reads them afterwards, logs in as the sample attendee, and then
 * checks the server's records or the texts on the screen.
 */
package tests.data;

import com.selbero.azimov.view.FavoriteView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The user's favourites, notes and feedback answers sync with the server after
 * login.
 */
public class SyncTest extends ResettingAppTest {

    /**
     * The key under which api keeps the sample attendee's stored lists, both when seeding and when
     * reading.
     */
    private static final long ANN = 1001;

    @Test
    public void favouriteStarredBeforeLoginIsSentAtLogin() {
        open("/events");
        // The star is tapped while logged out, so it exists only on the device until the login
        // sync sends it.
        first(app.current().getWindow().getDecorView(), FavoriteView.class).performClick();
        app.follow();
        LoginTest.logInAsSampleAttendee(app);

        // Exactly one record, with value 1, shows that the star was sent once and kept as a
        // favourite.
        List<JSONObject> stored = api.stored("favorites", ANN, "schedule_list");
        assertEquals(stored.toString(), 1, stored.size());
        assertEquals(1, stored.get(0).optInt("value"));
    }

    @Test
    public void noteKeptOnTheServerCountsOnMyProfileAfterLogin() throws Exception {
        // Seeded before start() so the note is already on the server when the login sync fetches
        // it.
        api.putStored("notes", ANN, "schedule_list", new JSONObject().put("object_id", 2)
                .put("note", "Ask about conflict resolution").put("timestamp", "2027-05-12 11:20:00").put("active", 1));
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/my_profile");
        // the notes tile shows the number of the user's notes above its title
        List<String> texts = texts();
        // The count is the text just before the tile's title in screen order, so the text at index
        // minus one must read "1".
        assertEquals(texts.toString(), "1", texts.get(texts.indexOf("Attendee my profile notes") - 1));
    }

    @Test
    public void feedbackGivenOnAnotherDeviceCompletesTheSession() throws Exception {
        api.putStored("favorites", ANN, "schedule_list", new JSONObject().put("object_id", 1)
                .put("timestamp", "2027-05-12 08:00:00").put("value", 1));
        // A stored answer of "5" to question 1 of set 1 for event 1, made elsewhere, which the app
        // receives at login.
        api.putStored("feedback", ANN, "feedback", new JSONObject().put("object_id", "1").put("type", "event")
                .put("question_set_id", "1").put("question_id", "1").put("timestamp", "2027-05-12T10:05:00Z")
                .put("values", new JSONArray().put("5")));
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/feedback");
        // The completed tab lists the session answered on the server, and the pending tab shows
        // its empty text.
        app.press("Feedbacks tab completed");
        assertShows("Feedbacks pending empty");
        assertShows("Opening Keynote");
    }
}
