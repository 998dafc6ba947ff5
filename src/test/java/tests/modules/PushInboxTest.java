package tests.modules;

import com.selbero.azimov.AppTest;
import com.urbanairship.UAirship;
import com.urbanairship.j.j_2;

import org.junit.Test;

/**
 * The push inbox list (/richpush) over the messages the push service keeps.
 */
public class PushInboxTest extends AppTest {

    @Test
    public void inboxListsTheMessagesThatArrived() {
        start();
        // a rich push message arrives at the push host
        UAirship.C().m().addMessage(new j_2("m1", "Doors open at nine", null, System.currentTimeMillis()));
        open("/richpush");
        assertShows("Doors open at nine");
    }
}
