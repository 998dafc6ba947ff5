// Stand-in for Play services' AdvertisingIdClient under its shrunk name (not rebuilt): the
// stand-in device has no advertising id, and reports it as a user who limits ad tracking (no id,
// limit on), as Play services does for such a user.
package c.h.a.b.a.a;

import android.content.Context;

import java.io.IOException;

public final class a_2 {
    private a_2() {
    }

    /** AdvertisingIdClient.Info */
    public static final class a_3 {
        private final String id;
        private final boolean limitAdTracking;

        public a_3(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        /** getId */
        public String a() {
            return id;
        }

        /** isLimitAdTrackingEnabled */
        public boolean b() {
            return limitAdTracking;
        }
    }

    /** getAdvertisingIdInfo */
    public static a_3 a(Context context) throws IOException, c.h.a.b.c.g_2, c.h.a.b.c.h_2 {
        return new a_3(null, true);
    }
}
