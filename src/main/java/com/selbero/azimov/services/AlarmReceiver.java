/*
 * Shows a notification when a scheduled reminder alarm fires, then flags that reminder as shown in
 * AgendaStore.
 */
package com.selbero.azimov.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selbero.azimov.Loader;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NotificationHelper;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Defaults stay in effect when the extras are missing: a null Bundle throws, the warning
        // is logged, and the notification still shows with request code 0, title "Reminder" and an
        // empty subtitle.
        int requestCode = 0;
        String title = "Reminder";
        String objectId = "";
        try {
            Bundle alarmData = intent.getExtras();
            requestCode = alarmData.getInt("requestCode");
            title = alarmData.getString("title");
            objectId = alarmData.getString("subtitle");
        } catch (Exception ex) {
            Logger.warn("AlarmReceiver", ex.toString());
        }
        NotificationHelper.showActivityNotification(context, title, objectId, Loader.getStartClass(), requestCode);
        // Runs after the notification whatever happened while reading the extras, so a code of 0
        // is marked when the extras failed.
        AgendaStore.markReminder(requestCode, true);
    }
}
