package tests.issue11;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.analytics.AnalyticsComponent;
import app.appinfo.Product;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * Issue 11, job 6: a push that arrives with an inbox message is recorded by the app's analytics.
 */
public class PushArrivalTest extends AppTest {

    @Test
    public void anArrivedInboxPushIsTracked() throws Exception {
        open("/settings");
        switchBy(app.current().getWindow().getDecorView(), "Settings analytics optin title").performClick();
        app.follow();

        Bundle push = new Bundle();
        push.putString("com.urbanairship.push.ALERT", "The keynote moves to the Main Hall");
        push.putString("_uamid", "m-1");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.urbanairship.push.RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", new PushMessage(push))
                .putExtra("com.urbanairship.push.NOTIFICATION_ID", 8));
        AppRunner.settle(1000);

        List<String> tracked = new ArrayList<>();
        for (Map<String, Object> m : segmentMessages()) tracked.add(m.get("type") + " " + m.get("event") + " " + m.get("properties"));
        assertTrue(tracked.toString(), tracked.stream().anyMatch(t -> t.startsWith("track Rich Push Arrived") && t.contains("m-1")));
    }

    /** The switch of the settings row that shows the text. */
    private static CompoundButton switchBy(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view = found.get(0); view.getParent() instanceof ViewGroup; view = (View) view.getParent()) {
            for (int i = 0; i < ((ViewGroup) view.getParent()).getChildCount(); i++) {
                View child = ((ViewGroup) view.getParent()).getChildAt(i);
                if (child instanceof CompoundButton) return (CompoundButton) child;
            }
        }
        throw new AssertionError("no switch by " + text);
    }

    /** What the app's Segment client holds (queued and flushed). */
    private static List<Map<String, Object>> segmentMessages() throws Exception {
        List<Map<String, Object>> messages = new ArrayList<>();
        Object manager = Product.getInstance().getComponent(AnalyticsComponent.class).getAnalyticsManager();
        for (Object listener : (java.util.Set<?>) field(manager, "listeners")) {
            c.l.a.p client = ((c.a.a.d_2<c.l.a.p>) field(listener, "trackerHolder")).c(null);
            if (client != null) {
                messages.addAll(client.getFlushed());
                messages.addAll(client.getQueue());
            }
        }
        return messages;
    }

    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
