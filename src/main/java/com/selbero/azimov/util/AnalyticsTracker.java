/*
 * Sends screen views and events to an analytics tracker whose tracking ID is picked in the
 * constructor. An ID that is empty or lacks the "UA-" prefix leaves the instance disabled with no
 * tracker. trackScreen hands the screen name to a ScreenTrackTask on a new thread, while
 * trackEvent builds and sends the hit on the calling thread. Both paths prefix names with "/" plus
 * the app's base path. Both pass their builder through applyUserId, which adds the cached user
 * token when user-id tracking is on.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.text.TextUtils;

import app.appinfo.Product;
import app.strings.AppConfig2;
import app.strings.DeviceInfo;

import com.google.android.gms.analytics.b_2;
import com.google.android.gms.analytics.c_2;
import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.g_2;
import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.services.AttendeeSync;

import java.util.Map;

/**
 * Wrapper for Google Analytics tracking.
 */
public class AnalyticsTracker {
    final static String TAG = AnalyticsTracker.class.toString();
    private boolean enabled;
    private boolean debugMode;
    /**
     * Stays null when the constructor disabled tracking; applyUserId, trackEvent and
     * ScreenTrackTask all dereference it.
     */
    g_2 tracker;
    private boolean disabled;

    public AnalyticsTracker() {
        final Context context = Controller.getContext();
        String uaNumber;

        // Tablet layouts read the ID from a string resource; other layouts try the device tracking
        // ID, then the default one.
        if (AppUtil.isTabletLayout()) {
            uaNumber = context.getString(StringRes.UA_number);
        } else {
            uaNumber = DeviceInfo.getTrackingId();
            if (TextUtils.isEmpty(uaNumber))
                uaNumber = DeviceInfo.getDefaultTrackingId();
        }

        if (TextUtils.isEmpty(uaNumber) || !uaNumber.startsWith("UA-")) {
            disabled = true;
            return;
        }

        enabled = AppConfig2.analyticsTrackUserId();
        debugMode = AppConfig2.analyticsSendUserId();

        // Debug mode forces user-id tracking on even when analyticsTrackUserId returned false.
        if (debugMode) {
            enabled = true;
        }

        // do initialize
        final b_2 googleAnalytics = b_2.a(Controller.getContext());

        tracker = googleAnalytics.b(uaNumber);
        final boolean anonymizeIP = AppConfig2.googleAnalyticsAnonymizeIp();
        tracker.a(anonymizeIP);

        // report the version code with all hits
        tracker.g(String.valueOf(AppUtil.getVersionCode()));
    }

    public void disable() {
        disabled = true;
    }

    public void enable() {
        // Re-enabling only takes effect when the constructor created a tracker; otherwise disabled
        // stays true.
        disabled = tracker == null;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Attaches the cached user token as user id, and as custom dimension 1 when enabled.
     */
    void applyUserId(final Object builder) {
        if (!enabled || !Product.getInstance().getAnalytics().isEnabled())
            return;

        final String token = AttendeeSync.getInstance().getCachedToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Only in debug mode does the token also go into slot 1 of the c_2 builder used for
        // screens or the d_2 builder used for events; other builder types are skipped.
        if (debugMode) {
            if (builder instanceof c_2) {
                ((c_2) builder).a(0x01, token);
            }
            if (builder instanceof d_2) {
                ((d_2) builder).a(0x01, token);
            }
        }

        tracker.a("&uid", token);
    }

    /**
     * Tracks a screen view on a background thread.
     */
    public void trackScreen(final String fragmentName) {
        if (isDisabled()) {
            return;
        }

        if (TextUtils.isEmpty(fragmentName)) {
            return;
        }

        // track off the calling thread
        final ScreenTrackTask task = new ScreenTrackTask(this, fragmentName);
        final Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * Tracks the event with the given category, action and label.
     */
    public void trackEvent(String category, final String action, final String label) {
        if (isDisabled() || null == category)
            return;
        final String baseXmPath = "/" + AppConfig.getBasePath();
        // Example with base path "app": "news" and "/news" both become "/app/news", while
        // "/app/news" is left as is.
        if (!category.startsWith(baseXmPath)) {
            // prefix category with the base path
            if (!category.startsWith("/")) {
                category = "/" + category;
            }
            category = baseXmPath + category;
        }
        Logger.debug(AnalyticsTracker.TAG, "Tracking Event category=" + category + ", action=" + action
                + ", label=" + label);
        final d_2 builder = new d_2();
        builder.b(category);
        builder.a(action);
        builder.c(label);
        applyUserId(builder);
        final Map<String, String> event = builder.a();
        tracker.a(event);
    }
}
