/*
 * Adds an inbox message with a local page address to the push service, opens /richpush and presses
 * the message, then checks that /richpushmessage is the current screen and that message.m() is
 * true.
 */
package tests.modules;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.urbanairship.UAirship;
import com.urbanairship.j.j_2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rich push message viewer (/richpushmessage), opened from the inbox.
 */
public class PushMessageTest extends AppTest {

    @Test
    public void tappedInboxMessageOpensInTheViewerAndIsRead() {
        start();
        j_2 message = new j_2("m2", "Keynote moved", "http://127.0.0.1/m2.html", System.currentTimeMillis());
        UAirship.C().m().addMessage(message);
        open("/richpush");
        app.press("Keynote moved");
        assertEquals("/richpushmessage", ((DualPanelActivity) app.current()).getCurrentScreen().getPath());
        assertTrue(message.m());
    }
}
