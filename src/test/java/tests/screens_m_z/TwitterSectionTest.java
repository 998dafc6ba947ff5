package tests.screens_m_z;

import android.webkit.WebView;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail page of a session with a live session id holds
 * the Twitter section (SessionDetailSection, TwitterSessionFragment), which asks Twitter's mobile
 * search for the session's keywords; Twitter itself is an outside host that is not stood in for.
 */
public class TwitterSectionTest extends AppTest {

    @Test
    public void sessionPageSearchesTwitterForItsKeywordsOnlyWithALiveSession() {
        open("/schedule");
        app.press("Offline-first Apps");
        WebView web = first(app.current().getWindow().getDecorView(), WebView.class);
        assertEquals("https://mobile.twitter.com/search?src=hash&q=%23offlinefirst%2C%23mobiledev",
                shadowOf(web).getLastLoadedUrl());

        // the keynote has no live session: no Twitter section
        app.back();
        app.press("Opening Keynote");
        assertNull(first(app.current().getWindow().getDecorView(), WebView.class));
    }
}
