package tests.issue8;

import android.os.SystemClock;

import app.analytics.AnalyticsComponent;
import app.appinfo.Product;

import c.l.a.ea;
import c.l.a.p;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 8, job 4: analytics on the Segment stand-in, started by the user's opt-in on the settings
 * screen; the user-tracking switch is then tracked as a privacy setting update.
 */
public class AnalyticsTest extends AppTest {

    /** What the Segment client of the analytics manager was sent, flushed or not. */
    private static List<ea> segmentMessages() throws Exception {
        List<ea> out = new ArrayList<>();
        Object manager = Product.getInstance().getComponent(AnalyticsComponent.class).getAnalyticsManager();
        for (Object listener : (Iterable<?>) read(manager, "listeners")) {
            c.a.a.d_2<?> holder = (c.a.a.d_2<?>) read(listener, "trackerHolder");
            if (holder.c()) {
                p client = (p) holder.b();
                out.addAll(client.getFlushed());
                out.addAll(client.getQueue());
            }
        }
        return out;
    }

    private static Object read(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void optInThenUserTrackingSwitchIsTracked() throws Exception {
        open("/settings");
        app.press("Settings analytics user tracking optin title");
        // analytics is off until the user opts in: nothing reaches Segment
        assertTrue(segmentMessages().toString(), segmentMessages().isEmpty());

        app.press("Settings analytics optin title");
        app.press("Settings analytics user tracking optin title");
        for (int i = 0; i < 50 && segmentMessages().isEmpty(); i++) {
            SystemClock.sleep(100);
            AppRunner.settle(100);
        }
        List<ea> sent = segmentMessages();
        assertEquals(sent.toString(), 1, sent.size());
        assertEquals("track", sent.get(0).get("type"));
        assertEquals("privacy_setting_update.v1", sent.get(0).get("event"));
        assertEquals(Boolean.TRUE, ((ea) sent.get(0).get("properties")).get("user_tracking"));
    }
}
