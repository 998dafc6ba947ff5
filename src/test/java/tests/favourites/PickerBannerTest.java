package tests.favourites;

import android.webkit.WebView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.multievent.MultiEventActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tests.screens_m_z.EventListsTest.banner;

/**
 * The tiled picker (qualifier mcc999) shows the server's banner above its lists,
 * and a tap on it opens its link.
 */
@Config(qualifiers = "mcc999")
public class PickerBannerTest extends AppTest {

    @Test
    public void theBannerOfTheServerShowsAndATapOpensItsLink() {
        assertTrue(app.launch(null) instanceof MultiEventActivity);
        banner(app).getCurrentView().performClick();
        assertTrue(app.follow() instanceof NavActivity);
        assertEquals("https://partner-day.example.org", first(app.current().getWindow().getDecorView(), WebView.class).getUrl());
    }
}
