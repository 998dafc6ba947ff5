// Stand-in for Urban Airship's UAirship (push host, not rebuilt): one airship per process, flying
// from the start and talking to no server. It holds the push manager (tags and notification
// factory), the named user, the rich push inbox (messages that a caller hands in) and the action
// registry; Autopilot.automaticTakeOff gives it its config options and runs the app's autopilot.
package com.urbanairship;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.j.RichPushInbox;
import com.urbanairship.push.NamedUser;
import com.urbanairship.push.PushManager;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship shared;

    private final PushManager pushManager = new PushManager();
    private final NamedUser namedUser = new NamedUser();
    private final RichPushInbox inbox = new RichPushInbox();
    private final com.urbanairship.actions.e_2 actionRegistry = new com.urbanairship.actions.e_2();
    private AirshipConfigOptions configOptions;
    private Context applicationContext;

    private UAirship() {
    }

    /** shared */
    public static synchronized UAirship C() {
        if (shared == null) {
            shared = new UAirship();
        }
        return shared;
    }

    /** shared(OnReadyCallback): the airship is handed to the callback on the main thread. */
    public static void a(OnReadyCallback callback) {
        final UAirship airship = C();
        new Handler(Looper.getMainLooper()).post(() -> callback.onAirshipReady(airship));
    }

    /** isTakingOff: the stand-in never waits to take off. */
    public static boolean B() {
        return false;
    }

    /** isFlying */
    public static boolean z() {
        return true;
    }

    /** getPushManager */
    public PushManager v() {
        return pushManager;
    }

    /** getNamedUser */
    public NamedUser q() {
        return namedUser;
    }

    /** getInbox */
    public RichPushInbox m() {
        return inbox;
    }

    /** getActionRegistry */
    public com.urbanairship.actions.e_2 a() {
        return actionRegistry;
    }

    public synchronized AirshipConfigOptions getAirshipConfigOptions() {
        return configOptions;
    }

    synchronized void setAirshipConfigOptions(AirshipConfigOptions options) {
        this.configOptions = options;
    }

    public synchronized Context getApplicationContext() {
        return applicationContext;
    }

    synchronized void setApplicationContext(Context context) {
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
    }
}
