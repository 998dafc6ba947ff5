package tests.screens_m_z;

import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.ListMultiEventFragment;
import com.selbero.azimov.LoginFragmentActivity;
import com.selbero.azimov.MultiEventPickerActivity;
import com.selbero.azimov.model.ContentCache;
import com.selbero.azimov.model.store.RefreshScheduler;
import com.selbero.azimov.view.AdBannerFlipper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A multi-event build whose picker is not tiled (values-mcc997) starts at the
 * list picker, tabs all events (MainListFragment) and my events (MyEventsFragment); the main
 * list shows the server's banner, whose tap opens its link, and its categories and its "view all"
 * row open the paged picker (ui.MultiEventPickerFragment first) of the catalog that the server
 * answered.
 */
@Config(qualifiers = "mcc997")
public class EventListsTest extends AppTest {

    /**
     * The content cache and its refresh times keep the application of the test that made them, and
     * with it the addresses that that test fetched (the banners stay "fresh" and are not fetched
     * again): new ones.
     */
    @Before
    public void freshContentCache() throws Exception {
        for (Class<?> type : new Class<?>[] {ContentCache.class, RefreshScheduler.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void mainListShowsFeaturedAndCategoriesAndACategoryItsEvents() {
        assertTrue(app.launch(null) instanceof ListMultiEventFragment);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Multievent catalog header featured",
                "Mobile Dev Conference", "Multievent catalog header categories", "Conferences", "Partner events")));

        assertTrue(app.press("Partner events") instanceof MultiEventPickerActivity);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Multievent picker upcoming events", "Partner Day")));
        assertFalse(texts().contains("Mobile Dev Conference"));
    }

    @Test
    public void mainListShowsTheBannerOfTheServer() {
        app.launch(null);
        AdBannerFlipper flipper = banner(app);
        assertEquals(1, flipper.getChildCount());
        assertTrue(((ImageView) flipper.getCurrentView()).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aTapOnTheBannerOpensItsLink() {
        app.launch(null);
        banner(app).getCurrentView().performClick();
        // the banner's web screen route (/html) with the server's action link
        assertTrue(app.follow() instanceof NavActivity);
        assertEquals("https://partner-day.example.org", first(app.current().getWindow().getDecorView(), WebView.class).getUrl());
    }

    /** The banner flipper of the picker on top, once it shows: the banners come on a thread of their own. */
    public static AdBannerFlipper banner(AppRunner app) {
        AdBannerFlipper flipper = first(app.current().getWindow().getDecorView(), AdBannerFlipper.class);
        for (int i = 0; i < 20 && flipper == null; i++) {
            AppRunner.settle(500);
            app.texts();
            flipper = first(app.current().getWindow().getDecorView(), AdBannerFlipper.class);
        }
        return flipper;
    }

    @Test
    public void viewAllOpensEveryEventByDate() {
        app.launch(null);
        app.press("Multievent picker main view all events button text");
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Multievent picker upcoming events",
                "Mobile Dev Conference", "Partner Day", "Multievent coming soon – Autumn Summit")));
    }

    @Test
    public void myEventsAskForALoginFirst() {
        app.launch(null);
        assertShows("Multievent picker authentication required");
        assertTrue(app.press("Multievent picker main my events") instanceof LoginFragmentActivity);
    }
}
