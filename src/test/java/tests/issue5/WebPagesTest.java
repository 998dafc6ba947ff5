package tests.issue5;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5: the web page screen with a link and with inline HTML.
 */
public class WebPagesTest extends AppTest {

    @Test
    public void webRouteLoadsItsLink() {
        open("/web?target_url=" + Uri.encode("https://example.org/venue-guide"));
        WebView web = webView(app.current().getWindow().getDecorView());
        assertNotNull("no web view", web);
        assertEquals("https://example.org/venue-guide", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void htmlRouteShowsItsHtml() {
        open("/html?html=" + Uri.encode("<p>Doors open at nine</p>"));
        WebView web = webView(app.current().getWindow().getDecorView());
        assertNotNull("no web view", web);
        assertEquals("<p>Doors open at nine</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
