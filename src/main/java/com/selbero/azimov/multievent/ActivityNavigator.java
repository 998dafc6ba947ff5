/*
 * Moves the user from a given Activity either back to the event picker or to the loader. The
 * Activity is held weakly, so each method first checks that it still exists and does nothing
 * otherwise. launchEventHome is a one-shot shortcut for openEventHome.
 */
package com.selbero.azimov.multievent;

import android.app.Activity;
import android.content.Intent;

import app.strings.AppConfig2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Loader;
import com.selbero.azimov.analytics.LinkedInFragment;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.FlagCache;
import com.selbero.azimov.services.AttendeeSync;

import app.appinfo.Product;

import java.lang.ref.WeakReference;

public class ActivityNavigator {
    /**
     * Weak so that the navigator does not keep a finished Activity in memory.
     */
    private final WeakReference<Activity> activityRef;

    public ActivityNavigator(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void openEventHome() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;  // Activity no longer exists
        }

        // AppConfig2 chooses between the legacy picker class it supplies and MultiEventActivity,
        // and the cast to an Activity class is unchecked.
        Class<? extends Activity> activityClass = AppConfig2.multiEventUseLegacy() ?
                (Class<? extends Activity>) AppConfig2.multieventPickerClass() :
                MultiEventActivity.class;
        Intent launchIntent = new Intent(activity, activityClass);
        // CLEAR_TOP brings an existing picker forward by closing the activities above it, instead
        // of stacking another copy.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launchIntent);
    }

    public void openLoader() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;  // Activity no longer exists
        }

        // is current one logged in?
        if (AttendeeSync.getInstance().hasDb()
                && AppConfig2.attendeeMultiProfile()
                && !Product.getInstance().isSupported()) {
            // With an attendee database, multi-profile on and the product unsupported, only a
            // logout dialog appears and no config is cleared.
            LinkedInFragment.createLogoutDialog(true);
        } else {
            FlagCache.getInstance().clear();

            // remove all config
            AppConfig.reset();

            // restart at the loader in a fresh task
            Intent launchEventIntent = new Intent(Controller.getContext(), Loader.getStartClass());
            // NEW_TASK with CLEAR_TASK discards the current task, so the loader starts alone after
            // the config has been reset.
            launchEventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(launchEventIntent);
        }
    }

    public static void launchEventHome(Activity activity) {
        new ActivityNavigator(activity).openEventHome();
    }
}
