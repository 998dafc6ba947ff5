package tests.screens_a_l;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.ListMultiEventFragment;
import com.selbero.azimov.ui.TabPagerFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The list picker's third tab, recently viewed (CursorListFragment2), lists the
 * event that the user opened from the catalog and came back from, and a long press on it takes
 * it off that list (RecentRemoveListener).
 */
@Config(qualifiers = "mcc997")
public class RecentlyViewedTest extends AppTest {

    @Test
    public void openedEventIsRecentlyViewedUntilTheUserRemovesIt() throws Exception {
        tests.favourites.EventSwitchTest.publishEventOne(api);
        app.launch(null);
        // the user opens the event from its details, and the relaunched loader downloads it
        app.press("Mobile Dev Conference");
        app.press("Multievent detail launch btn");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Activity main = tests.favourites.EventSwitchTest.enterMainScreen(app);

        // the side menu's event row leads back to the picker
        openMenu();
        main.findViewById(IdResources.row_menudrawer_pid).performClick();
        Activity picker = app.follow();
        assertTrue("picker, not " + picker, picker instanceof ListMultiEventFragment);

        app.press("Multievent catalog header recently viewed");
        assertEquals(Collections.singletonList("Mobile Dev Conference"), MultiEventPagesTest.titlesOfThePage(picker));

        // a long press on the event asks, and OK takes it off the list
        longClickable(titleView(picker)).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.follow();
        assertEquals(Collections.emptyList(), MultiEventPagesTest.titlesOfThePage(picker));
        assertShows("Multievent picker empty msg");
    }

    /** The title of the first event row of the picker's current page. */
    private static View titleView(Activity picker) {
        TabPagerFragment pager = (TabPagerFragment) ((FragmentActivity) picker)
                .getSupportFragmentManager().findFragmentById(IdResources.layout);
        return pager.getCurrentFragment().getView().findViewById(IdResources.title);
    }

    private static View longClickable(View view) {
        while (!view.isLongClickable() && view.getParent() instanceof ViewGroup) view = (View) view.getParent();
        return view;
    }
}
