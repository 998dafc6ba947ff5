/*
 * Builds and posts one media-style notification under a fixed id. MediaNotificationBuilder creates
 * the instance with play and pause actions, forwards extra actions into it at once and copies
 * text, icons and intents in build, filling defaults. updateNotification rebuilds the whole
 * notification on each call from the stored fields, placing play or pause between the primary and
 * secondary actions, and cancelNotification removes it by the same id. Errors are posted under a
 * second id, so cancelNotification leaves them.
 */
package com.pritelor.player.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.strings.SemanticStrings;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaNotification {

    /**
     * Both are created with showInCompact true; applyActions lists whichever one matches the
     * playing flag and always puts it in the compact view.
     */
    private final NotificationAction playAction;
    private final NotificationAction pauseAction;

    private int smallIcon;
    private Bitmap largeIcon;
    private String contentTitle;
    private String contentText;
    private String subText;
    private PendingIntent contentIntent;
    private PendingIntent cancelIntent;

    /**
     * Together they hold at most four actions; primary ones come before play/pause, secondary ones
     * after it.
     */
    private final List<NotificationAction> primaryActions;
    private final List<NotificationAction> secondaryActions;

    private final NotificationManager notificationManager;

    private static final String NOTIFICATION_CHANNEL_ID = "com.pritelor.notifications.media";

    /**
     * Fixed, so any instance can replace or cancel a notification posted by another instance.
     */
    private static final int NOTIFICATION_ID = 214754;

    private final Context context;

    /**
     * Counts only added actions marked compact, capped at 2. Play/pause is always compact on top
     * of these, so up to three indices can be marked.
     */
    private int seekCount = 0;

    private void createNotificationChannel() {
        // Notification channels exist only from API 26 on; below that the channel id passed to the
        // builders is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createChannel(context, NOTIFICATION_CHANNEL_ID, context.getString(StringRes.media_player_notification_channel_name), context.getString(StringRes.media_player_notification_channel_description), NotificationManager.IMPORTANCE_HIGH);
        }
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    private MediaNotification(Context context, NotificationAction playAction, NotificationAction pauseAction) {
        this.context = context;
        this.playAction = playAction;
        this.pauseAction = pauseAction;
        this.primaryActions = new ArrayList<>();
        this.secondaryActions = new ArrayList<>();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        createNotificationChannel();
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setCancelIntent(PendingIntent cancelIntent) {
        this.cancelIntent = cancelIntent;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    /**
     * Uses a different id from NOTIFICATION_ID, so it replaces no media notification and
     * cancelNotification leaves it; auto-cancel removes it when tapped.
     */
    public void showErrorNotification() {
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        b.setPriority(NotificationCompat.PRIORITY_HIGH);
        b.setSmallIcon(DrawableIds.ic_notification_small_icon_error);
        b.setContentTitle(SemanticStrings.mediaPlayerError());
        b.setContentText(context.getString(StringRes.app_name));
        b.setAutoCancel(true);
        b.setOngoing(false);
        if (contentIntent != null) b.setContentIntent(contentIntent);
        if (notificationManager != null) notificationManager.notify(214755, b.build());
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    /**
     * Calls beyond four actions are dropped. A compact request is granted only while fewer than
     * two earlier ones were, so with play/pause the compact view holds at most three buttons; a
     * third compact request is stored as non-compact.
     */
    public void addAction(int iconResId, PendingIntent intent, boolean primary, boolean shownInCompact) {
        // at most 4 actions
        if ((primaryActions.size() + secondaryActions.size()) < 4) {
            // at most 3 actions are shown in the compact view, one of them play/pause
            shownInCompact = ((seekCount < 2) && shownInCompact);
            // add to seek count
            seekCount = shownInCompact ? (seekCount + 1) : seekCount;
            // create the action
            NotificationAction action = new NotificationAction(iconResId, intent, shownInCompact);
            // new action
            if (primary) {
                primaryActions.add(action);
            } else {
                secondaryActions.add(action);
            }
        }
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * Builds a fresh notification from the stored fields each time; posting under the same id
     * replaces the earlier one.
     */
    public void updateNotification(boolean playing) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        b.setPriority(NotificationCompat.PRIORITY_HIGH);
        b.setSmallIcon(smallIcon);
        b.setLargeIcon(largeIcon);
        b.setContentTitle(contentTitle);
        b.setContentText(contentText);
        b.setSubText(subText);
        b.setAutoCancel(false);
        // While playing the notification is ongoing and cannot be swiped away; when paused,
        // swiping it fires cancelIntent as the delete intent.
        b.setOngoing(playing);
        if (contentIntent != null) b.setContentIntent(contentIntent);
        if (!playing && cancelIntent != null) b.setDeleteIntent(cancelIntent);
        applyActions(b, playing);
        if (notificationManager != null) notificationManager.notify(NOTIFICATION_ID, b.build());
    }

    private void applyActions(NotificationCompat.Builder b, boolean playing) {
        List<Integer> compactIndices = new ArrayList<>();
        // number of primary and secondary actions; the play/pause action goes between them
        int size = primaryActions.size() + secondaryActions.size();
        // add all actions to the notification
        for (int i = 0; i <= size; i++) {
            // The loop runs size+1 times to make room for play/pause. Primary action i lands at
            // position i; at i equal to the primary count play/pause is added, and secondary
            // action i minus that count follows it in the same pass, landing at i+1, the index
            // recorded. With 2 primary and 2 secondary: positions 0 and 1, play/pause 2, then 3
            // and 4, and the last pass adds nothing.
            if (i < primaryActions.size()) {
                NotificationAction action = primaryActions.get(i);
                b.addAction(action);
                if (action.isShownInCompact()) compactIndices.add(i);
            } else {
                if (i == primaryActions.size()) {
                    b.addAction(playing ? pauseAction : playAction);
                    compactIndices.add(i);
                }
                if (i < size) {
                    NotificationAction action = secondaryActions.get(i - primaryActions.size());
                    b.addAction(action);
                    if (action.isShownInCompact()) compactIndices.add(i + 1);
                }
            }
        }
        int[] indicesShownInCompact = new int[compactIndices.size()];
        for (int i = 0; i < indicesShownInCompact.length; i++) {
            indicesShownInCompact[i] = compactIndices.get(i);
        }
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        // The style's cancel button is enabled only when a cancel intent exists, and fires that
        // intent.
        if (cancelIntent != null) {
            style.setShowCancelButton(true);
            style.setCancelButtonIntent(cancelIntent);
        }
        style.setShowActionsInCompactView(indicesShownInCompact);
        b.setStyle(style);
    }

    public void cancelNotification() {
        if (notificationManager != null) notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Pairs a standard action having an empty title with the compact flag that applyActions reads;
     * the icon id, -1 included, is passed through as given.
     */
    private static class NotificationAction extends NotificationCompat.Action {

        private final boolean showInCompact;

        private boolean isShownInCompact() {
            return showInCompact;
        }

        private NotificationAction(int iconResId, PendingIntent intent, boolean showInCompact) {
            super(iconResId, "", intent);
            this.showInCompact = showInCompact;
        }
    }

    /**
     * Actions go straight into the notification created in the constructor, while text, icons and
     * intents are held here and copied only in build, so they must be set before it; build returns
     * the same instance on every call.
     */
    public static class MediaNotificationBuilder {

        private int smallIconRes;
        private Bitmap largeIcon;
        private String contentTitle;
        private String contentText;
        private String subText;
        private PendingIntent contentIntent;
        private PendingIntent cancelIntent;
        private final MediaNotification notification;
        private final Context context;

        public MediaNotificationBuilder setSubText(String subText) {
            this.subText = subText;
            return this;
        }

        public MediaNotificationBuilder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public MediaNotificationBuilder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public MediaNotificationBuilder(Context context, PendingIntent play, PendingIntent pause) {
            this(context, DrawableIds.ic_notification_action_play, play, DrawableIds.ic_notification_action_pause, pause);
        }

        public MediaNotificationBuilder(Context context, int playIconRes, PendingIntent play, int pauseIconRes, PendingIntent pause) {
            this.notification = new MediaNotification(context, new NotificationAction(playIconRes, play, true), new NotificationAction(pauseIconRes, pause, true));
            this.context = context;
        }

        public MediaNotificationBuilder setContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        public MediaNotificationBuilder setCancelIntent(PendingIntent cancelIntent) {
            this.cancelIntent = cancelIntent;
            return this;
        }

        public MediaNotificationBuilder addAction(int iconResId, PendingIntent intent, boolean primary, boolean shownInCompact) {
            this.notification.addAction(iconResId, intent, primary, shownInCompact);
            return this;
        }

        public MediaNotificationBuilder addSeekForwardAction(PendingIntent intent, boolean primary, boolean shownInCompact) {
            this.notification.addAction(DrawableIds.ic_notification_action_seek_forward, intent, primary, shownInCompact);
            return this;
        }

        public MediaNotificationBuilder addSeekBackwardAction(PendingIntent intent, boolean primary, boolean shownInCompact) {
            this.notification.addAction(DrawableIds.ic_notification_action_seek_backward, intent, primary, shownInCompact);
            return this;
        }

        public MediaNotification build() {
            // Fills defaults: the audio small icon, the app icon decoded from resources as large
            // icon when none is held, and the app name when the title is null; content text and
            // sub text stay null if unset.
            if (smallIconRes == 0) {
                smallIconRes = DrawableIds.ic_notification_small_icon_audio;
            }
            notification.setSmallIcon(smallIconRes);
            if (largeIcon == null) {
                largeIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.app_icon);
            }
            notification.setLargeIcon(largeIcon);
            if (contentTitle == null) {
                contentTitle = context.getString(StringRes.app_name);
            }
            notification.setContentTitle(contentTitle);
            notification.setContentText(contentText);
            notification.setSubText(subText);
            notification.setContentIntent(contentIntent);
            notification.setCancelIntent(cancelIntent);
            return notification;
        }
    }
}
