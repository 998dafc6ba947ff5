package tests.details;

import android.widget.EditText;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.json.JSONObject;
import org.junit.Test;

import tests.favourites.RegistrationTest;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * The live stream of a session's detail
 * page (its Live stream tab: SessionLiveStreamFragment, ReplyListAdapter Q&A replies), for an
 * attendee who may use the stream (permission attendee.stream).
 */
public class LiveStreamTest extends AppTest {

    @Test
    public void streamShowsTheQuestionsOfTheSessionAndTakesAReply() throws Exception {
        // the organiser has moved the keynote to now: its stream is open (the database keeps the
        // event's time, CONFIG_default_timezone; now stays on today's page at any hour)
        SimpleDateFormat eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        eventTime.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        api.publishChangelist("Cid", 1, 2, Arrays.asList(
                "UPDATE event SET time_start = '" + eventTime.format(new Date()) + "' WHERE serial = 1",
                "UPDATE info SET db_version = 2"));
        start();
        app.follow();
        tests.data.LoginTest.logIn(app, "mia.messenger@example.org", "mia-pass-4");
        String question = api.postStreamMessage("ann.attendee@example.org", "event:::1", "Is there a recording?");
        open("/schedule");
        app.press("Opening Keynote");
        LivePollsTest.pressTab(app, "Live stream");
        assertShows("Ann Attendee");
        app.press("Is there a recording?");
        ((EditText) app.current().findViewById(IdResources.txt_submit)).setText("Yes, by tomorrow");
        app.current().findViewById(IdResources.btn_submit).performClick();
        app.follow();
        List<JSONObject> stream = api.streamMessages("event:::1");
        assertEquals("Yes, by tomorrow", stream.get(1).getString("message"));
        assertEquals(question, stream.get(1).getString("parent_uuid"));
        // back on the stream, Mia leaves the app and comes back: the stream, refreshed every
        // second from then on, shows Ann's next question
        RegistrationTest.setting("CONFIG_session_live_stream_poll_seconds", "1");
        app.back();
        app.leaveAndReturn();
        api.postStreamMessage("ann.attendee@example.org", "event:::1", "Where are the slides?");
        AppRunner.until("the new question to show", () -> app.texts().contains("Where are the slides?"));
    }
}
