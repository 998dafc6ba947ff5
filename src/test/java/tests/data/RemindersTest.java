/*
 * Sets a reminder on the "Opening Keynote" detail page, fires by hand the alarm the app scheduled,
 * and checks the single notification that follows. Calendar read and write permissions are granted
 * to the application before the schedule is opened. The alarm and the notification are read
 * through Robolectric's AlarmManager and NotificationManager shadows. Both are waited for with
 * AppRunner.until, since they appear only after the app runs on.
 */
package tests.data;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.selbero.azimov.AppRunner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reminder set on a session's detail page ends in an alarm and, when the
 * alarm goes off, in a notification.
 */
public class RemindersTest extends ResettingAppTest {

    @Test
    public void reminderOfTheDetailPageEndsInANotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        open("/schedule");
        app.press("Opening Keynote");
        app.press("EDIT REMINDER");
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // the second reminder time, for this session only
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        // Finds the views showing the second reminder option; the row that takes the click is the
        // parent of the text view.
        picker.getWindow().getDecorView().findViewsWithText(rows, "Reminder strings 2", android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) rows.get(0).getParent()).performClick();
        // Lets the row's click run before the latest dialog, whose neutral button is then pressed,
        // is read.
        AppRunner.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm leaves the alarm in place; getNextScheduledAlarm then takes it,
        // and sending its PendingIntent acts as the alarm going off.
        AppRunner.until("the reminder's alarm", () -> alarms.peekNextScheduledAlarm() != null);
        // the alarm goes off
        alarms.getNextScheduledAlarm().operation.send();

        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        AppRunner.until("the reminder's notification", () -> !notifications.getAllNotifications().isEmpty());
        List<Notification> shown = notifications.getAllNotifications();
        // Exactly one notification is shown, and its title is the session's name.
        assertEquals(1, shown.size());
        assertEquals("Opening Keynote", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
