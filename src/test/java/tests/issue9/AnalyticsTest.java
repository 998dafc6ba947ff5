package tests.issue9;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 9, job 4: analytics opt-in on the settings screen, then the app's events reach the
 * Segment stand-in.
 */
public class AnalyticsTest extends AppTest {

    @Test
    public void optedInEventsReachSegment() throws Exception {
        open("/settings");
        assertTrue(segmentMessages().isEmpty());
        flip("Settings analytics optin title");

        open("/beacon_debug");
        ((TextView) app.current().findViewById(IdResources.tv_beacon_major_id)).setText("101");
        app.press("beacon debug arrival");
        app.press("beacon debug trigger");
        Thread.sleep(500);

        List<String> events = new ArrayList<>();
        for (java.util.Map<String, Object> m : segmentMessages()) {
            events.add(m.get("type") + " " + m.get("event"));
            assertEquals(true, ((java.util.Map<?, ?>) m.get("context")).get("userTracking"));
        }
        assertTrue(events.toString(), events.contains("track Triggered"));
    }

    /** Clicks the switch of the settings row that shows the title. */
    private void flip(String title) {
        View label = find(app.current().getWindow().getDecorView(), title);
        for (ViewParent p = label.getParent(); p instanceof ViewGroup; p = p.getParent()) {
            CompoundButton button = button((ViewGroup) p);
            if (button != null) {
                button.performClick();
                app.follow();
                return;
            }
        }
        throw new AssertionError("no switch by " + title);
    }

    private static CompoundButton button(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) return (CompoundButton) child;
            if (child instanceof ViewGroup && button((ViewGroup) child) != null) return button((ViewGroup) child);
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
