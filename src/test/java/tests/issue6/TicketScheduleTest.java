package tests.issue6;

import android.graphics.Color;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.Settings;
import com.selbero.azimov.favorite2.ScheduleItem;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.FlagCache;
import com.selbero.azimov.services.ScheduleCache;

import org.junit.Before;
import org.junit.Test;

import tests.issue10.Issue10Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Issue 7's ticket schedule: when the main screen stops (its ActivityPresenter), ScheduleCache
 * fetches the event's CONFIG_ticket_schedule_url and keeps its items by id.
 */
public class TicketScheduleTest extends Issue10Test {

    /** The cache is process-wide: each test starts as a new process does. */
    @Before
    public void forgetTheCache() throws Exception {
        java.lang.reflect.Field instance = ScheduleCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void leavingTheAppFetchesTheTicketSchedule() {
        start();
        DatabaseManager.getDatabase().getDatabase().execSQL("INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)",
                new Object[]{"CONFIG_ticket_schedule_url", "http://127.0.0.1:18431/v1/tickets/schedule/"});
        Settings.initIfNeeded();
        FlagCache.getInstance().clear();
        // the user leaves the app: the main screen stops
        app.close();
        for (int i = 0; i < 50 && ScheduleCache.getInstance().getItem("3") == null; i++) AppRunner.settle(100);

        assertEquals(1, api.received("v1/tickets/schedule").size());
        ScheduleItem workshop = ScheduleCache.getInstance().getItem("3");
        assertEquals("Workshop sold out", workshop.title);
        assertEquals(Color.parseColor("#C62828"), workshop.textColor);
        assertNull(ScheduleCache.getInstance().getItem("2"));
    }
}
