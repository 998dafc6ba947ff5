/*
 * Sets a device location near Vienna, opens the event picker from the main view and grants the
 * fine-location permission that the picker asks for. It then checks the order of event titles on
 * the Distance and Name pages. titlesOfThePage finds the tab pager in the picker's layout
 * container and collects the visible titles of its current page through collectTitles;
 * RecentlyViewedTest reuses it.
 */
package tests.screens_a_l;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.MultiEventPickerActivity;
import com.selbero.azimov.ui.TabPagerFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paged picker's distance page (LocationFragment) lists the events nearest
 * first once the user grants the location that it asks for, and its name page
 * (CategoryListFragment2) lists them by name.
 */
@Config(qualifiers = "mcc997")
public class MultiEventPagesTest extends AppTest {

    @Test
    public void distanceAndNamePagesSortTheEvents() {
        app.launch(null);
        // the device is in Vienna
        Location vienna = new Location(LocationManager.GPS_PROVIDER);
        vienna.setLatitude(48.21);
        vienna.setLongitude(16.37);
        vienna.setTime(System.currentTimeMillis());
        // The location is set before the picker starts, so it is already in place when the
        // distance page reads it.
        shadowOf((LocationManager) app.current().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(vienna);

        Activity picker = app.press("Multievent picker main view all events button text");
        assertTrue(picker instanceof MultiEventPickerActivity);
        // the distance page asks for the location, and the user allows it
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Reusing the recorded request code sends the result to the same handler that made the
        // request.
        picker.onRequestPermissionsResult(shadowOf(picker).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});

        app.press("Distance");
        // The two pages differ only in whether Partner Day or Mobile Dev Conference comes second,
        // so these asserts tell the distance order from the name order.
        assertEquals(Arrays.asList("Autumn Summit", "Partner Day", "Mobile Dev Conference"), titlesOfThePage(picker));
        app.press("Name");
        assertEquals(Arrays.asList("Autumn Summit", "Mobile Dev Conference", "Partner Day"), titlesOfThePage(picker));
    }

    /** The event titles of the picker's current page, top to bottom. */
    static List<String> titlesOfThePage(Activity picker) {
        // The pager sits in the container with id layout, and getCurrentFragment gives the page
        // that the last tab press selected.
        TabPagerFragment pager = (TabPagerFragment) ((FragmentActivity) picker)
                .getSupportFragmentManager().findFragmentById(IdResources.layout);
        List<String> titles = new ArrayList<>();
        collectTitles(pager.getCurrentFragment().getView(), titles);
        return titles;
    }

    private static void collectTitles(View view, List<String> out) {
        // A hidden view is skipped together with its whole subtree, so rows of invisible sections
        // add no titles.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == IdResources.title && view instanceof TextView) {
            String title = ((TextView) view).getText().toString();
            // Keeps the trimmed text after the first en dash, so "Mon – Partner Day" becomes
            // "Partner Day"; with no dash, indexOf gives -1 and substring(0) keeps the whole
            // title.
            out.add(title.substring(title.indexOf('–') + 1).trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTitles(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
