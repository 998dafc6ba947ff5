package tests.issue6;

import android.content.Intent;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Issue 6, job 13 (the ticket rows): the tickets section of a session's detail page
 * (EventLoaderSection, TicketCursorAdapter) lists the sessions held within it with their date,
 * room and price; a tap on a row opens its ticket link.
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

        // the ticket link leaves the app for the browser
        app.press("EUR 40");
        assertEquals(1, app.outside.size());
        assertEquals(Intent.ACTION_VIEW, app.outside.get(0).getAction());
        assertEquals("https://example.org/tickets/sqlite-wednesday", app.outside.get(0).getDataString());

        // the keynote is held once: no ticket rows
        app.back();
        app.press("Opening Keynote");
        assertFalse(texts().contains("EUR 40"));
    }
}
