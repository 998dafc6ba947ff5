package tests.modules;

import android.content.Intent;
import android.os.Bundle;

import com.selbero.azimov.AppTest;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The push receiver; opening a push with a deep link leads to its screen.
 */
public class PushReceiverTest extends AppTest {

    @Test
    public void openedPushWithADeepLinkOpensItsScreen() {
        start();
        Bundle push = new Bundle();
        push.putString("com.urbanairship.push.ALERT", "New messages");
        push.putString("deeplink", "azimov://app/venues");
        // the user taps the push's notification
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.urbanairship.push.OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", new PushMessage(push))
                .putExtra("com.urbanairship.push.NOTIFICATION_ID", 7));
        app.follow();
        assertShows("Main Hall");
    }
}
