package tests.screens_m_z;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.Loader;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.PidDetailsActivity;
import com.selbero.azimov.model.AppConfig;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * In a multi-event build whose picker opens an event's details first
 * (values-mcc998), a tap on an event shows its details: venue, description, the website and the
 * registration page, and the launch button that asks for the event's passcode before the app
 * starts again with the event; the list picker (values-mcc997) leads to the same details.
 */
@Config(qualifiers = "mcc998")
public class EventDetailTest extends AppTest {

    @Test
    public void detailsShowTheEventAndOpenItsWebsiteAndRegistration() {
        app.launch(null);
        app.press("Partner Day");
        assertTrue(app.current() instanceof PidDetailsActivity);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Partner Day",
                "Venue: Messe Hall B", "A day for the partners of the conference.")));

        app.press("Multievent detail heading visitwebsite");
        app.press("Multievent detail register to attend");
        List<String> opened = new ArrayList<>();
        for (Intent intent : app.outside) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) opened.add(intent.getDataString());
        }
        assertEquals(Arrays.asList("https://partner-day.example.org", "https://partner-day.example.org/register"), opened);
    }

    @Test
    @Config(qualifiers = "mcc997")
    public void launchAsksForThePasscodeAndOpensTheEventWithIt() {
        app.launch(null);
        app.press("Partner events");
        app.press("Partner Day");
        app.press("Multievent detail launch btn");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView passcode = dialog.findViewById(IdResources.txt_passcode);
        passcode.setText("wrong");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Error passcode", String.valueOf(passcode.getError()));
        assertTrue(app.current() instanceof PidDetailsActivity);

        passcode.setText("fair2027");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the app starts again at its loader with the event
        assertTrue(app.follow() instanceof Loader);
        assertEquals("3", AppConfig.getId());
    }
}
