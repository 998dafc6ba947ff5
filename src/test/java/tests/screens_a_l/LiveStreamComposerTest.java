package tests.screens_a_l;

import android.widget.EditText;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import tests.data.LoginTest;

import static org.junit.Assert.assertEquals;

/**
 * The live-stream composer (/session_live_stream_compose) posts a logged-in
 * attendee's message to the session's stream on the server (a class of its own: a login stays for
 * the rest of the JVM's tests).
 */
public class LiveStreamComposerTest extends AppTest {

    @Test
    public void postedMessageReachesTheSessionStream() throws Exception {
        start();
        LoginTest.logInAsSampleAttendee(app);
        open("/session_live_stream_compose?session_id=2");
        ((EditText) app.current().findViewById(IdResources.session_live_stream_composer_edit)).setText("Will the slides be online?");
        app.current().findViewById(IdResources.btn_post).performClick();
        app.follow();
        System.out.println("LS " + texts());
        assertEquals("Will the slides be online?", api.streamMessages("2").get(0).getString("message"));
    }
}
