package tests.matchmaking;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Rating a match: a tap on a match card asks to confirm or
 * reject the match; the rating reaches the recommendations proxy, and the list loads again
 * without the rejected match.
 */
public class MatchRatingTest extends AppTest {

    /** Taps the match's card and answers its dialog with the button. */
    static void rate(AppRunner app, String name, int button) {
        app.press(name);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppRunner.settle(2000);
    }

    @Test
    public void rejectedMatchLeavesTheListAndConfirmedOneStays() throws Exception {
        start();
        MatchesTest.openMatchList(api, app);
        rate(app, "Lena Hoffmann", DialogInterface.BUTTON_NEGATIVE);
        rate(app, "Paul Schmidt", DialogInterface.BUTTON_POSITIVE);
        AppRunner.until("both ratings and the list without the rejected match",
                () -> api.recommendationRatings().size() == 2 && !texts().contains("Lena Hoffmann"));

        List<JSONObject> ratings = api.recommendationRatings();
        assertEquals(ratings.toString(), 2, ratings.size());
        assertEquals("ann.attendee@example.org a3 false", ratings.get(0).getString("user") + " "
                + ratings.get(0).getString("object_id") + " " + ratings.get(0).getBoolean("positive"));
        assertEquals("a4 true", ratings.get(1).getString("object_id") + " " + ratings.get(1).getBoolean("positive"));
        assertFalse(texts().contains("Lena Hoffmann"));
        assertShows("Paul Schmidt");
    }
}
