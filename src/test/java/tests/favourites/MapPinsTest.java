/*
 * Exercises user pins on the map. Before each test, the CONFIG_share_pin setting is written
 * straight into the settings table, and the settings and flag caches are refreshed. Each test adds
 * a pin through the ADD PIN button, walks its info-window menu with choose, and reads the map's
 * markers again through userPin. It does this both right away and after opening the map anew, to
 * see what was stored. Pins are matched by the USER_PIN- prefix of the marker's key, which key
 * cuts down to the part up to its last dash.
 */
package tests.favourites;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.Settings;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.FlagCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A pin that the user adds on the map (CONFIG_share_pin) is renamed, given
 * another icon, deleted or shared through its menu (pin/PinDialogs, from a tap on its info
 * window); the map shows what was stored when it opens again.
 */
public class MapPinsTest extends AppTest {

    @Before
    public void sharePinsOn() {
        start();
        // INSERT OR REPLACE keeps the setting a single row whether or not the key was already
        // present.
        DatabaseManager.getDatabase().getDatabase().execSQL("INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)",
                new Object[]{"CONFIG_share_pin", "true"});
        // The settings are reloaded and the flag cache cleared after the write, so code reading
        // the setting sees the new value.
        Settings.initIfNeeded();
        FlagCache.getInstance().clear();
    }

    @Test
    public void renamedPinKeepsItsNewName() {
        String id = key(choose(addPin(), "Edit pin", "Option rename pin"));
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's text field is found by walking its decor view for the first
        // EditText.
        find(rename.getWindow().getDecorView()).setText("Coffee corner");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.follow();
        assertEquals("Coffee corner", userPin(id).c());
        open("/map");
        assertEquals("Coffee corner", userPin(id).c());
    }

    @Test
    public void pinTakesTheChosenIcon() {
        String id = key(choose(addPin(), "Edit pin", "My pin marker labels 2"));
        // b() is the marker's key, so for a pin whose key prefix is USER_PIN-7-, the expected key
        // is USER_PIN-7-pin_alt.
        assertEquals(id + "pin_alt", userPin(id).b());
        open("/map");
        assertEquals(id + "pin_alt", userPin(id).b());
    }

    @Test
    public void deletedPinIsGone() {
        String id = key(choose(addPin(), "Edit pin", "Option remove pin"));
        assertNull(userPin(id));
        open("/map");
        assertNull(userPin(id));
    }

    @Test
    public void sharedPinSendsItsPlace() {
        Marker pin = addPin();
        choose(pin, "Share pin");
        // The newest entry of app.outside is taken as the share intent.
        Intent share = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text has to end with the pin's two coordinates from a(), followed by the default
        // label with its spaces encoded as plus signs.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("/" + pin.a().a + "/" + pin.a().b + "/Default+map+pin+label"));
    }

    @Test
    public void pinDraggedTwiceIsStoredOnce() {
        addPin();
        int pins = 0;
        com.google.android.gms.maps.model.d_2 pin = null;
        // There are two rounds. Each counts the user pins currently on the map, keeps the last one
        // found and passes it to the drag listener's c callback, so pins ends as the count seen
        // before the second drag.
        for (int drag = 0; drag < 2; drag++) {
            pins = 0;
            for (com.google.android.gms.maps.model.d_2 marker : map().getMarkers()) {
                if (marker.b().startsWith("USER_PIN-")) {
                    pin = marker;
                    pins++;
                }
            }
            map().getMarkerDragListener().c(pin);
        }
        open("/map");
        int stored = 0;
        for (Marker marker : map().getMarkers()) {
            if (marker.b().startsWith("USER_PIN-")) stored++;
        }
        // The number of user pins after reopening has to equal the count seen before the second
        // drag, so a drag stored as an extra pin makes this fail.
        assertEquals(pins, stored);
    }

    /** Opens the map and adds a pin with its button; the pin's marker (the newest user pin). */
    private Marker addPin() {
        open("/map");
        app.press("ADD PIN");
        Marker newest = null;
        for (Marker marker : map().getMarkers()) {
            // Removed markers are passed over; with several pins, the last one in getMarkers order
            // is returned.
            if (!marker.isRemoved() && marker.b().startsWith("USER_PIN-")) newest = marker;
        }
        return newest;
    }

    /** The start of the pin's marker key that names the pin: "USER_PIN-<id>-". */
    private static String key(Marker pin) {
        // For a key USER_PIN-7-label, lastIndexOf finds the dash before label, and the result is
        // USER_PIN-7-.
        return pin.b().substring(0, pin.b().lastIndexOf('-') + 1);
    }

    /** Taps the pin's info window, then the given rows of the dialogs that follow; the pin. */
    private Marker choose(Marker pin, String... rows) {
        map().getInfoWindowClickListener().a((com.google.android.gms.maps.model.d_2) pin);
        for (String row : rows) {
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            int position = 0;
            while (!row.equals(String.valueOf(list.getAdapter().getItem(position)))) position++;
            list.performItemClick(list.getChildAt(position), position, position);
            // Each click may open the next dialog, which the following row then reads as the
            // latest one.
            app.follow();
        }
        return pin;
    }

    private static EditText find(android.view.View view) {
        // The search goes depth first: the first EditText found is returned, or null when there is
        // none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The marker on the map of the pin whose key starts so, or null. */
    private Marker userPin(String key) {
        for (Marker marker : map().getMarkers()) {
            // Markers without a key are skipped, and the first live match is returned.
            if (!marker.isRemoved() && marker.b() != null && marker.b().startsWith(key)) return marker;
        }
        return null;
    }

    private GoogleMap map() {
        // The current screen has to be a FragmentActivity, whose support fragment manager
        // VenuesTest.map searches for the map.
        return tests.screens_m_z.VenuesTest.map(((FragmentActivity) app.current()).getSupportFragmentManager());
    }
}
