package tests.issue6;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.ui.DetailsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Issue 6, job 2: the detail pages (SectionsController, the detail/header sections, DetailsFragment).
 */
public class DetailTest extends AppTest {

    @Test
    public void tappedSessionOpensItsDetailPage() {
        open("/schedule");
        app.press("Opening Keynote");
        assertEquals(DetailsFragment.class, detailsFragment().getClass());
        // the header: name and subtitle; the directions section: the room's floor
        assertShows("Opening Keynote");
        assertShows("Day 1 opening");
        assertShows("Ground floor");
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

    private Object detailsFragment() {
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) app.current();
        return activity.getSupportFragmentManager().findFragmentById(com.selbero.azimov.IdResources.frame_master);
    }
}
