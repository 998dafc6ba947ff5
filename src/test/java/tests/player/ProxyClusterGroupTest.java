package tests.player;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

import tests.data.LoginTest;
import tests.favourites.DialogsTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * On the single event's start the app looks its cluster group up on the server
 * by the event's code, so a login shows no error and the proxy's registrations and meetings
 * requests reach the server with that cluster group.
 */
public class ProxyClusterGroupTest extends AppTest {

    @Test
    public void loginOnTheSingleEventReachesTheProxyWithItsClusterGroup() {
        start();
        ProxyEvent.setting("CONFIG_proxy_uses_registrations", "1");
        ProxyEvent.setting("CONFIG_proxy_uses_meetings", "true");
        LoginTest.logInAsSampleAttendee(app);
        assertFalse(DialogsTest.dialogTexts().toString(), DialogsTest.dialogTexts().contains("Generic error msg"));
        for (String path : new String[]{"proxy/v1/registrations/Cid", "proxy/v1/meetings/Cid"}) {
            for (int i = 0; i < 100 && api.received(path).isEmpty(); i++) AppRunner.settle(100);
            assertEquals(path, "eu-1", api.received(path).get(0).request.header("X-EB-cluster-group"));
        }
    }
}
