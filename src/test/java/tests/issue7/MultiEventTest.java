package tests.issue7;

import android.app.Activity;

import com.selbero.azimov.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Issue 8, jobs 6 and 7: the multi-event build (qualifier mcc999) starts at the event picker.
 */
@Config(qualifiers = "mcc999")
public class MultiEventTest extends AppTest {

    @Test
    public void explore() {
        Activity first = app.launch(null);
        System.out.println("FIRST " + first + " CURRENT " + app.current());
        System.out.println("TEXTS " + texts());
        com.selbero.azimov.AppRunner.settle(3000);
        app.follow();
        System.out.println("TEXTS2 " + texts());
    }
}
