// Stand-in for Urban Airship's NotificationFactory under its shrunk name (push host, not rebuilt):
// keeps the small icon, large icon and notification channel that notifications are made with.
package com.urbanairship.push.a;

import android.content.Context;

public abstract class h_2 {
    private final Context context;
    private int smallIconId;
    private int largeIconId;
    private String notificationChannel;

    public h_2(Context context) {
        this.context = context;
    }

    /** setSmallIconId */
    public void c(int id) {
        this.smallIconId = id;
    }

    /** setLargeIcon */
    public void b(int id) {
        this.largeIconId = id;
    }

    /** setNotificationChannel */
    public void a(String channelId) {
        this.notificationChannel = channelId;
    }

    public Context getContext() {
        return context;
    }

    public int getSmallIconId() {
        return smallIconId;
    }

    public int getLargeIconId() {
        return largeIconId;
    }

    public String getNotificationChannel() {
        return notificationChannel;
    }
}
