/*
 * Turns analytics on, broadcasts a push-received intent carrying an alert and message id m-1, then
 * waits until a track event for the rich push arrival names that id. Each message is flattened to
 * its type, event and properties so it can be matched.
 */
package tests.modules;

import android.content.Intent;
import android.os.Bundle;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A push that arrives with an inbox message is recorded by the app's analytics.
 */
public class PushArrivalTest extends AppTest {

    @Test
    public void anArrivedInboxPushIsTracked() throws Exception {
        open("/settings");
        // The opt-in comes before the push so that its arrival can be tracked.
        switchOf(app.current().getWindow().getDecorView(), "Settings analytics optin title").performClick();
        app.follow();

        Bundle push = new Bundle();
        push.putString("com.urbanairship.push.ALERT", "The keynote moves to the Main Hall");
        push.putString("_uamid", "m-1");
        // setPackage limits the broadcast to the app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.urbanairship.push.RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", new PushMessage(push))
                .putExtra("com.urbanairship.push.NOTIFICATION_ID", 8));
        AppRunner.until("the push's arrival in the analytics", () -> tracked().stream()
                .anyMatch(t -> t.startsWith("track Rich Push Arrived") && t.contains("m-1")));
    }

    private static List<String> tracked() {
        List<String> tracked = new ArrayList<>();
        try {
            // The checked exception is rethrown as an AssertionError so that tracked() can run
            // inside the until lambda.
            for (Map<String, Object> m : segmentMessages()) tracked.add(m.get("type") + " " + m.get("event") + " " + m.get("properties"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return tracked;
    }
}
