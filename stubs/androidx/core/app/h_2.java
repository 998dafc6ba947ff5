// Stand-in for androidx.core.app.NotificationCompat under its shrunk name; its Builder d_2 hands on to the real NotificationCompat.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/** Holder of the shrunk NotificationCompat.Builder. */
public final class h_2 {

    private h_2() {
    }

    /** NotificationCompat.Builder under its shrunk name, with the shrunk setters the callers use. */
    public static class d_2 extends NotificationCompat.Builder {

        public d_2(Context context, String channelId) {
            super(context, channelId);
        }

        /** setSmallIcon */
        public d_2 d(int icon) {
            setSmallIcon(icon);
            return this;
        }

        /** setContentTitle */
        public d_2 c(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        /** setContentText */
        public d_2 b(CharSequence text) {
            setContentText(text);
            return this;
        }

        /** setSubText */
        public d_2 d(CharSequence text) {
            setSubText(text);
            return this;
        }

        /** setAutoCancel */
        public d_2 a(boolean autoCancel) {
            setAutoCancel(autoCancel);
            return this;
        }

        /** setContentIntent */
        public d_2 a(PendingIntent intent) {
            setContentIntent(intent);
            return this;
        }

        /** build */
        public Notification a() {
            return build();
        }
    }
}
