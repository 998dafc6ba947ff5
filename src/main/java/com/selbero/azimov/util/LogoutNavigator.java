package com.selbero.azimov.util;

import android.app.Activity;

/**
 * Leaves the screen shown in an activity, as the back button does: the screen before it comes
 * back, or the activity ends when there is none. Screens call it when they are done (closed,
 * saved, posted or logged out).
 */
public final class LogoutNavigator {

    private LogoutNavigator() {
    }

    /**
     * Closes the current screen.
     */
    public static void close(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // a screen may close itself while its fragment manager still adds it: back waits for that
            activity.getWindow().getDecorView().post(() -> {
                if (!activity.isFinishing()) activity.onBackPressed();
            });
        }
    }

    /**
     * Leaves the current screen after a logout.
     */
    public static void logout(Activity activity) {
        close(activity);
    }

    /**
     * Goes back from the current screen.
     */
    public static void navigate(Activity activity) {
        close(activity);
    }
}
