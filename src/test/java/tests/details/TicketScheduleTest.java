package tests.details;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.Settings;
import com.selbero.azimov.favorite2.ScheduleItem;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.FlagCache;
import com.selbero.azimov.services.ScheduleCache;

import org.junit.Before;
import org.junit.Test;

import tests.data.ResettingAppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The ticket schedule: when the main screen stops (its ActivityPresenter), ScheduleCache
 * fetches the event's CONFIG_ticket_schedule_url and keeps its items by id; the
 * sessions list shows a session's item (ScheduleTicketBinder) in its colour, and a tap opens its
 * link.
 */
public class TicketScheduleTest extends ResettingAppTest {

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

        // back in the app: the workshop's row shows its item
        open("/events");
        TextView ticket = (TextView) row("Testing on the JVM").findViewById(IdResources.tv_title);
        assertEquals("Workshop sold out", ticket.getText().toString());
        assertEquals(Color.parseColor("#C62828"), ticket.getCurrentTextColor());
        assertEquals(View.GONE, row("Offline-first Apps").findViewById(IdResources.schedule_ticket).getVisibility());
        row("Testing on the JVM").findViewById(IdResources.schedule_ticket).performClick();
        app.follow();
        assertEquals("http://127.0.0.1:18431/files/venue-guide.pdf", ((DualPanelActivity) app.current()).getCurrentScreen().getTargetUrl());
    }

    /** The list row that shows the text. */
    private View row(String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        app.texts(); // lays the screen out, as it is shown
        app.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        return row;
    }
}
