/*
 * Opens the web and html routes with different query parameters and checks what the resulting
 * WebView loaded, found by a recursive walk of the decor view. The cases cover a plain link,
 * dropping and filling placeholders, form posting, inline HTML, a stored page file, and links
 * opened outside the app. PostingWebView replaces the WebView shadow only in the test that names
 * it in @Config, and it records the last POST in a static field.
 */
package tests.screens_m_z;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selbero.azimov.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen with a link and with inline HTML.
 */
public class WebPagesTest extends AppTest {

    @Test
    public void webRouteLoadsItsLink() {
        // The target URL is encoded so that its own slashes and query survive as a single
        // parameter.
        open("/web?target_url=" + Uri.encode("https://example.org/venue-guide"));
        WebView web = webView(app.current().getWindow().getDecorView());
        assertNotNull("no web view", web);
        assertEquals("https://example.org/venue-guide", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aGuestsLinkDropsItsUnfilledPlaceholdersAndStaysWellFormed() {
        // With no login, the {:...:} placeholders have no values, so both parameters are dropped
        // and the expected URL ends without a stray ? or &.
        open("/web?target_url=" + Uri.encode("https://example.net/agenda?uid={:user.Id:}&t={:auth.eventbase.access_token:}"));
        WebView web = webView(app.current().getWindow().getDecorView());
        assertNotNull("no web view", web);
        assertEquals("https://example.net/agenda", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aUsersNameFillsItsQueryParameterEncoded() {
        start();
        // the event database of an earlier test's app made the databases folder of the class's first app only
        RuntimeEnvironment.getApplication().getDatabasePath("attendees").getParentFile().mkdirs();
        tests.data.LoginTest.logIn(app, "mia.messenger@example.org", "mia-pass-4");
        com.selbero.azimov.services.AttendeeSync sync = com.selbero.azimov.services.AttendeeSync.getInstance();
        // until polls the condition, under the given label, until the attendee sync has its
        // database and a current user, which is where the name placeholder gets its value.
        com.selbero.azimov.AppRunner.until("the attendee's own record", () -> sync.hasDb() && sync.getCurrentUser() != null);
        open("/web?target_url=" + Uri.encode("https://example.net/agenda?who={:user.name:}&day=1"));
        WebView web = webView(app.current().getWindow().getDecorView());
        assertNotNull("no web view", web);
        // Mia Messenger is percent-encoded with %20 for the space, and the literal parameter day=1
        // is kept as it was.
        assertEquals("https://example.net/agenda?who=Mia%20Messenger&day=1", shadowOf(web).getLastLoadedUrl());
    }

    /** A web view that keeps the address and the body of its last POST. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static, so the test can read it after the app has posted; it holds the URL and the body
         * joined by one space.
         */
        static String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // new String(postData) decodes with the platform charset; the form body in this test
            // is plain ASCII.
            posted = url + " " + new String(postData);
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void linkWithFormDataPostsTheForm() {
        // The expected value is the target URL, one space, and the decoded post_data body.
        open("/web?post_data=" + Uri.encode("code=42&lang=en") + "&target_url=" + Uri.encode("https://example.org/register"));
        assertEquals("https://example.org/register code=42&lang=en", PostingWebView.posted);
    }

    @Test
    public void htmlRouteShowsItsHtml() {
        open("/html?html=" + Uri.encode("<p>Doors open at nine</p>"));
        WebView web = webView(app.current().getWindow().getDecorView());
        assertNotNull("no web view", web);
        // The html route's content is read from the last loadDataWithBaseURL call, not from
        // getLastLoadedUrl.
        assertEquals("<p>Doors open at nine</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void storedPageLoadsItsWrittenFile() throws Exception {
        open("/web?page=1");
        WebView web = webView(app.current().getWindow().getDecorView());
        assertNotNull("no web view", web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // For page=1 the route loads a file: URL ending in /1.html; the null check comes first so
        // startsWith cannot throw.
        assertTrue(loaded, loaded != null && loaded.startsWith("file:") && loaded.endsWith("/1.html"));
        // The URL is turned back into a File and read as UTF-8 to check the written content.
        String html = new String(java.nio.file.Files.readAllBytes(new java.io.File(java.net.URI.create(loaded)).toPath()), "UTF-8");
        assertTrue(html, html.contains("Harbour Tech Days 2027, 12 and 13 May"));
    }

    @Test
    public void externalLinkLeavesTheApp() {
        open("/web?open_externally=1&target_url=" + Uri.encode("https://example.org/tickets"));
        // Exactly one intent leaves the app, and it carries the link as its data.
        assertEquals(1, app.outside.size());
        assertEquals("https://example.org/tickets", app.outside.get(0).getDataString());
    }

    @Test
    public void externalLinkThatNoAppOpensLeavesOnlyTheLinksScreen() {
        // no app of the device opens the link's scheme
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity resolves throws, so after
        // the unhandled link the current activity must still be the one start() returned, and
        // nothing is sent out.
        Activity main = start();
        open("/web?open_externally=1&target_url=" + Uri.encode("meetup-room://join/42"));
        assertSame(main, app.current());
        assertTrue(app.outside.isEmpty());
    }

    /**
     * Depth-first search for the first WebView; it returns null when none exists, which the
     * callers assert against.
     */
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
