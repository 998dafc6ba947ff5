package tests.favourites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.FlagCache;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.view.FavoriteView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Registering for a session (the star of a session whose sort priority is above
 * 0): confirmed in a dialog, only once logged in. The app keeps a login for the rest of its
 * process, so the test without one runs first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegistrationTest extends AppTest {

    @Test
    public void a_noRegistrationBeforeLoggingIn() {
        open("/events");
        star(app, "Testing on the JVM").performClick();
        app.follow();
        // no confirmation to register: the tap went to the login flow
        assertTrue(DialogsTest.dialogTexts().isEmpty());
        assertFalse(star(app, "Testing on the JVM").isSelected());
    }

    @Test
    public void b_attendeeRegistersForASession() {
        start();
        logIn(app);
        open("/events");
        star(app, "Testing on the JVM").performClick();
        app.follow();
        assertTrue(DialogsTest.dialogTexts().contains("Schedule event unregistered alert message"));
        confirm(app);
        assertTrue(star(app, "Testing on the JVM").isSelected());
        // and cancels it again
        star(app, "Testing on the JVM").performClick();
        app.follow();
        assertTrue(DialogsTest.dialogTexts().contains("Schedule event registered alert message"));
        confirm(app);
        assertFalse(star(app, "Testing on the JVM").isSelected());
    }

    @Test
    public void c_withoutConfirmationTheSecondTapCancelsTheRegistration() {
        start();
        logIn(app);
        setting("CONFIG_event_registration_popup_positive_enabled", "0");
        setting("CONFIG_event_registration_popup_negative_enabled", "0");
        open("/events");
        star(app, "Testing on the JVM").performClick();
        app.follow();
        assertTrue(star(app, "Testing on the JVM").isSelected());
        star(app, "Testing on the JVM").performClick();
        app.follow();
        open("/events");
        assertFalse(star(app, "Testing on the JVM").isSelected());
    }

    /** Logs the sample attendee in (the app keeps the login for the later tests of the class). */
    static void logIn(AppRunner app) {
        if (!AttendeeSync.getInstance().hasDb()) {
            tests.data.LoginTest.logInAsSampleAttendee(app);
        }
    }

    /** The star of the list row that shows the text. */
    public static FavoriteView star(AppRunner app, String name) {
        FavoritesTest.stars(app.current());
        View text = find(app.current().getWindow().getDecorView(), name);
        for (View row = text; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
            List<FavoriteView> stars = new ArrayList<>();
            collectStars(row, stars);
            if (stars.size() == 1) return stars.get(0);
        }
        throw new AssertionError("no star by " + name);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collectStars(View view, List<FavoriteView> out) {
        if (view instanceof FavoriteView) out.add((FavoriteView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectStars(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the star of the session and confirms the dialog that follows. */
    static void toggleAndConfirm(AppRunner app, String session) {
        star(app, session).performClick();
        app.follow();
        confirm(app);
    }

    /** Presses the positive button of the dialog on top. */
    public static void confirm(AppRunner app) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow();
    }

    /** Sets a setting in the event database, as an update of it does. */
    public static void setting(String key, String value) {
        DatabaseManager.getDatabase().getDatabase().execSQL(
                "INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)", new Object[]{key, value});
        Settings.initIfNeeded();
        FlagCache.getInstance().clear();
    }
}
