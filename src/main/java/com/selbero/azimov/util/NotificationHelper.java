/*
 * Builds the PendingIntents and notifications for reminders and activity launches, and creates
 * notification channels. Alarms set by scheduleReminder fire broadcasts built by
 * createPendingIntent. showActivityNotification wraps an activity launch and passes it to
 * showNotification, which posts to DEFAULT_CHANNEL_ID.
 */
package com.selbero.azimov.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;

public class NotificationHelper {
    /**
     * The id is used both as the request code and as the "requestCode" extra. FLAG_UPDATE_CURRENT
     * makes an existing broadcast intent with the same code take the new title and subtitle.
     */
    public static PendingIntent createPendingIntent(int activityId, String title, String message, Class<?> clazz) {
        Intent intent = new Intent(Controller.getContext(), clazz);
        intent.putExtra("requestCode", activityId);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", message);

        return PendingIntent.getBroadcast(Controller.getContext(), activityId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void showActivityNotification(Context context, String title, String message, Class<?> clazz, int id) {
        // configure intent to launch app when tapped
        Intent intent = new Intent(context, clazz);
        // NEW_TASK lets the launch start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // configure pending intent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);

        showNotification(context, title, message, pendingIntent, id);
    }

    /**
     * Notifications are posted only to this channel id, so a channel with this id must be created
     * through createChannel.
     */
    public static String DEFAULT_CHANNEL_ID = "com.pritelor.notifications.default";

    public static void showNotification(Context context, String title, String message, PendingIntent pendingIntent, int id) {
        // configure builder
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID);
        builder.setSmallIcon(DrawableIds.app_icon);
        builder.setContentTitle(title);
        builder.setAutoCancel(true);
        // The message is shown as sub text, not as the content text.
        builder.setSubText(message);

        // set intent
        builder.setContentIntent(pendingIntent);

        // build the notification
        Notification notification = builder.build();
        // Sound and vibration are added on top of whatever defaults the builder produced.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // show the notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Reusing an id replaces the notification already shown under it.
            notificationManager.notify(id, notification);
        }
    }

    /**
     * TargetApi only silences lint, so callers must check for API 26 or higher before calling.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context, String channelId, String name, String description, int importance) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
