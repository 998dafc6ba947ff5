package tests.details;

import android.webkit.WebView;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tickets section of a session's detail page
 * (EventLoaderSection, TicketCursorAdapter) lists the sessions held within it with their date,
 * room and price; a tap on a row opens its ticket link in the app's web screen.
 */
public class TicketRowsTest extends AppTest {

    @Test
    public void sessionPageListsItsTicketsAndATapOpensTheTicketLink() {
        open("/schedule");
        app.press("SQLite in Practice");
        assertShows("Wednesday, May 12");
        assertShows("Room B");
        assertShows("EUR 40");
        assertShows("Thursday, May 13");
        assertShows("EUR 45");

        // the ticket link opens in the app's web screen
        app.press("EUR 40");
        assertTrue(app.outside.isEmpty());
        WebView web = first(app.current().getWindow().getDecorView(), WebView.class);
        assertNotNull("no web view", web);
        assertEquals("https://example.org/tickets/sqlite-wednesday", shadowOf(web).getLastLoadedUrl());

        // the keynote is held once: no ticket rows
        app.back();
        app.back();
        app.press("Opening Keynote");
        assertFalse(texts().contains("EUR 40"));
    }
}
