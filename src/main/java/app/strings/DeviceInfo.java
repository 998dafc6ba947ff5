/*
 * Static accessors that read each setting again on every call, so a changed value shows on the
 * next call and nothing is cached here. The interstitial bitmap methods look up their drawable
 * name through the name accessors, so changing a name setting changes which image they load. Every
 * accessor returns the default it passes instead of failing when the setting is unset.
 */
package app.strings;

import android.graphics.Bitmap;

import com.selbero.azimov.Settings;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.ResourceUtils;

/**
 * The event's "info" settings: the interstitial, the about page, feedback and sharing texts, the
 * map's default position and the tracking ids. Each is read by name through {@link Settings}
 * (resources, then the event database), with the default given here.
 */
public final class DeviceInfo {

    /**
     * Holds only static methods and is never instantiated.
     */
    private DeviceInfo() {
    }

    // interstitial

    public static long getInterstitialIntervalHours() { return Settings.getLong("info_interstitial_interval_hours", 24L); }

    /**
     * Read as a long, 5 when the setting is unset.
     */
    public static long getInterstitialDurationSeconds() { return Settings.getLong("info_interstitial_duration_seconds", 5L); }

    /**
     * Also used by getInterstitial to pick the portrait image, "interstitial" by default.
     */
    public static String getInterstitialDrawableName() { return Settings.getStringOrDefault("info_interstitial_drawable", "interstitial"); }

    /**
     * Also used by getLandscapeInterstitial, "interstitial_landscape" by default.
     */
    public static String getLandscapeInterstitialDrawableName() { return Settings.getStringOrDefault("info_interstitial_landscape_drawable", "interstitial_landscape"); }

    /**
     * Off unless the setting says otherwise.
     */
    public static boolean hasSvgInterstitial() { return Settings.getBoolean("info_interstitial_svg", false); }

    /**
     * Empty string, not null, when unset.
     */
    public static String getInterstitialUrl() { return Settings.getStringOrDefault("info_interstitial_url", ""); }

    public static Bitmap getInterstitial(int width, int height) {
        // Passes the caller's size through, so the same name can be loaded at different sizes.
        return Settings.getBitmap(getInterstitialDrawableName(), width, height);
    }

    public static Bitmap getLandscapeInterstitial(int width, int height) {
        // Same as the portrait version, but with the landscape drawable name.
        return Settings.getBitmap(getLandscapeInterstitialDrawableName(), width, height);
    }

    public static int getInterstitialPlaceholderRes() {
        // The setting names a drawable, and ResourceUtils turns that name into a resource id.
        return ResourceUtils.getResourceId("drawable", Settings.getStringOrDefault("info_interstitial_placeholder", "interstitial_placeholder"));
    }

    /**
     * Read as a long, 5 when unset.
     */
    public static long getDelaySeconds() { return Settings.getLong("info_ad_delay_seconds", 5L); }

    // event

    public static String getDisplayPid() { return Settings.getStringOrDefault("info_display_pid", AppConfig.getPid()); }

    /**
     * Free text of the event info, empty when unset.
     */
    public static String getInfo() { return Settings.getStringOrDefault("info_event_info", ""); }

    public static String aboutDescription() { return Settings.getStringOrDefault("info_about_description", ""); }

    // feedback and sharing

    public static String feedbackEmail() { return Settings.getStringOrDefault("info_feedback_email", ""); }

    /**
     * Empty when unset, like the email and body next to it.
     */
    public static String feedbackSubject() { return Settings.getStringOrDefault("info_feedback_subject", ""); }

    public static String feedbackBody() { return Settings.getStringOrDefault("info_feedback_body", ""); }

    /**
     * Empty string when unset, as for every sharing text below.
     */
    public static String appStoreUrl() { return Settings.getStringOrDefault("info_app_store_url", ""); }

    public static String inviteUrl() { return Settings.getStringOrDefault("info_invite_url", ""); }

    public static String shareInviteLink() { return Settings.getStringOrDefault("info_share_invite_link", ""); }

    public static String storeShareText() { return Settings.getStringOrDefault("info_store_share_text", ""); }

    public static String storeShareTitle() { return Settings.getStringOrDefault("info_store_share_title", ""); }

    // web views

    public static String webviewDefaultUrl() { return Settings.getStringOrDefault("info_webview_default_url", ""); }

    /**
     * Empty when unset, like the default URL above.
     */
    public static String webviewFallbackUrl() { return Settings.getStringOrDefault("info_webview_fallback_url", ""); }

    // map

    public static double getDefaultLatitude() { return Settings.getDouble("info_default_latitude", 0.0); }

    /**
     * With the latitude, an unset map position defaults to 0.0, 0.0.
     */
    public static double getDefaultLongitude() { return Settings.getDouble("info_default_longitude", 0.0); }

    /**
     * The latitude that the user's last map position saved, or -1 when none is saved.
     */
    public static double getSavedLatitude() { return Preferences.getInstance().getDouble("saved_latitude", -1); }

    /**
     * The longitude that the user's last map position saved, or -1 when none is saved.
     */
    public static double getSavedLongitude() { return Preferences.getInstance().getDouble("saved_longitude", -1); }

    // tracking

    public static String getTrackingId() { return Settings.getStringOrDefault("info_tracking_id", ""); }

    /**
     * Empty when unset, like the tracking id above.
     */
    public static String getDefaultTrackingId() { return Settings.getStringOrDefault("info_default_tracking_id", ""); }
}
