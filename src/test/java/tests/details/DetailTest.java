/*
 * Opens detail pages from the schedule, venue and index lists and checks their header, the
 * sessions listed and the favourite, reminder, share and map sections. The page in the
 * frame_master container is fetched from the fragment manager, and reflection reads its
 * presenter's sections and a section's view to reach rows that carry no text to press. The map
 * test adds the OpenGL ES feature to the package manager before it opens the room.
 */
package tests.details;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.ui.DetailsFragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.detail.header.ShareSection;
import com.selbero.azimov.interfaces.SectionItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The detail pages (SectionsController, the detail/header sections, DetailsFragment).
 */
public class DetailTest extends AppTest {

    @Test
    public void tappedSessionOpensItsDetailPage() {
        open("/schedule");
        app.press("Opening Keynote");
        // Whatever fragment fills frame_master is returned, so checking its class shows the tap
        // replaced the list with a detail page.
        assertEquals(DetailsFragment.class, detailsFragment().getClass());
        // the header: name and subtitle; the directions section: the room's floor
        assertShows("Opening Keynote");
        assertShows("Day 1 opening");
        assertShows("Ground floor");
        // below the favourite and reminder sections, still on the screen
        assertOnScreen("Ground floor");
    }

    @Test
    public void tappedRoomOpensItsDetailPageWithItsSessions() {
        open("/venues");
        app.press("Main Hall");
        assertEquals(DetailsFragment.class, detailsFragment().getClass());
        // the header, then the sessions held in the room
        assertShows("Ground floor");
        assertShows("Opening Keynote");
        assertShows("Accessible Interfaces");
        assertShows("Closing Panel");
    }

    @Test
    public void speakerFromTheIndexShowsTheSessionsOfTheSpeaker() {
        open("/indexes");
        app.press("Anna Berger");
        assertShows("Mobile Architect");
        assertShows("Opening Keynote");
        assertShows("Offline-first Apps");
        assertShows("Closing Panel");
        // A session the speaker does not hold must be missing, so the page lists only this
        // speaker's sessions.
        assertFalse(texts().contains("Testing on the JVM"));
    }

    @Test
    public void favouriteSectionFavouritesTheSession() {
        open("/schedule");
        app.press("Opening Keynote");
        // The button's label changes from ADD to ADDED once the session is a favourite.
        app.press("ADD TO MY FAVORITES");
        assertShows("ADDED TO MY FAVORITES");
        open("/favorites");
        assertShows("Opening Keynote");
        // the second tap takes it out again
        app.press("Opening Keynote");
        // The same button, tapped again, takes the favourite out and its label goes back.
        app.press("ADDED TO MY FAVORITES");
        assertShows("ADD TO MY FAVORITES");
        open("/favorites");
        assertFalse(texts().contains("Opening Keynote"));
    }

    @Test
    public void reminderSectionOpensTheReminderPicker() {
        // the user has let the app write to the calendar
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_CALENDAR);
        open("/schedule");
        app.press("Opening Keynote");
        app.press("EDIT REMINDER");
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) app.current();
        // The picker is shown as a dialog fragment under the tag "dialog".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog")
                instanceof com.selbero.azimov.ui.ReminderPickerFragment);
    }

    @Test
    public void shareSectionSharesTheSessionByMail() {
        open("/schedule");
        app.press("Opening Keynote");
        // shareRows() has already asserted two rows; the first is the one that starts a mail.
        View share = shareRows().getChildAt(0);
        share.performClick();
        app.follow();
        // app.outside collects the intents that leave the app, so the last entry is the one this
        // click sent.
        Intent mail = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // A bare "mailto:" names no recipient; the session's name goes into the subject.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Opening Keynote", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void roomPageShowsTheRoomOnItsMap() {
        // the device draws with OpenGL ES 2, as the map needs
        android.content.pm.FeatureInfo gles = new android.content.pm.FeatureInfo();
        gles.reqGlEsVersion = 0x20000;
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addSystemAvailableFeature(gles);
        open("/venues");
        app.press("Main Hall");
        texts();
        com.google.android.gms.maps.MapView map = mapView(app.current().getWindow().getDecorView());
        java.util.List<com.google.android.gms.maps.model.d_2> markers = map.getMap().getMarkers();
        // One marker only, at the room's coordinates, compared within 1e-6 degrees.
        assertEquals(1, markers.size());
        assertEquals(53.5461, markers.get(0).a().latitude, 1e-6);
        assertEquals(9.9661, markers.get(0).a().longitude, 1e-6);
        // the camera is on the room
        assertEquals(53.5461, map.getMap().b().a.latitude, 1e-6);
    }

    private static com.google.android.gms.maps.MapView mapView(View view) {
        // Depth-first in child order; null when the tree holds no MapView.
        if (view instanceof com.google.android.gms.maps.MapView) return (com.google.android.gms.maps.MapView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                com.google.android.gms.maps.MapView found = mapView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The rows of the share section: one a share target of its style options. */
    private ViewGroup shareRows() {
        for (SectionItem section : sections()) {
            if (section instanceof ShareSection) {
                // The section must be VISIBLE before its rows are read.
                assertEquals(SectionItem.SectionState.VISIBLE, section.getState());
                try {
                    // The field is looked up on DetailsSection, because getDeclaredField does not
                    // find fields inherited by ShareSection.
                    java.lang.reflect.Field view = com.selbero.azimov.detail.header.DetailsSection.class.getDeclaredField("view");
                    view.setAccessible(true);
                    ViewGroup rows = (ViewGroup) view.get(section);
                    assertEquals(2, rows.getChildCount());
                    return rows;
                } catch (ReflectiveOperationException e) {
                    // A failed reflective lookup becomes an AssertionError, so the test fails with
                    // the cause attached.
                    throw new AssertionError(e);
                }
            }
        }
        // Reached only when the page has no share section at all.
        throw new AssertionError("no share section");
    }

    private java.util.List<SectionItem> sections() {
        try {
            java.lang.reflect.Field presenter = DetailsFragment.class.getDeclaredField("presenter");
            presenter.setAccessible(true);
            // The private presenter is cast to SectionedScreen to list the page's sections in
            // order.
            return ((com.selbero.azimov.interfaces.SectionedScreen) presenter.get(detailsFragment())).getSections();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Object detailsFragment() {
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) app.current();
        // Null when nothing is in frame_master.
        return activity.getSupportFragmentManager().findFragmentById(com.selbero.azimov.IdResources.frame_master);
    }
}
