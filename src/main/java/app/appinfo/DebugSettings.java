/*
 * Reads and writes debug flags and a fake date in a SettingsStore opened under a fixed name,
 * through one lazily created instance built from Controller.getContext(). Every boolean getter
 * returns false until its flag is stored, and the date is kept as milliseconds, with 0 meaning no
 * date.
 */
package app.appinfo;

import android.content.Context;

import app.db.query.SettingsStore;

import com.selbero.azimov.Controller;
import com.selbero.azimov.util.AppUtil;

import java.util.Date;

/**
 * Keeps the debug settings in their own preference store.
 */
@Deprecated
public class DebugSettings {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DebugSettings instance;
    private final SettingsStore prefs;

    private DebugSettings(Context context) {
        prefs = new SettingsStore(context, prefsName(), false);
    }

    public static DebugSettings getInstance() {
        if (instance == null) {
            instance = new DebugSettings(Controller.getContext());
        }
        return instance;
    }

    public boolean isAnalyticsInstantSync() {
        return prefs.getBoolean("DEBUG_ANALYTICS_INSTANT_SYNC", false);
    }

    /**
     * Returns the fake date, or {@code null} when none is set.
     */
    public Date getDebugDate() {
        long time = prefs.getLong("DEBUG_DATETIME", 0L);
        // A stored 0, which is also what setDebugDate(null) writes, reads back as null; any other
        // value becomes a Date with that many milliseconds.
        return (time == 0) ? null : new Date(time);
    }

    public boolean isSslPinningDisabled() {
        return prefs.getBoolean("DEBUG_DISABLE_SSL_PINNING", false);
    }

    public boolean isDebugMode() {
        return prefs.getBoolean("DEBUG_MODE", false);
    }

    public boolean isDebugEnabled() {
        // True when the stored debug flag is set or when AppUtil reports a tablet layout, so on a
        // tablet layout this returns true even with DEBUG_MODE off.
        return isDebugMode() || AppUtil.isTabletLayout();
    }

    public boolean isShowComingSoon() {
        return prefs.getBoolean("SHOW_COMING_SOON_PIDS", false);
    }

    public boolean isShowHiddenFeedback() {
        return prefs.getBoolean("DEBUG_SHOW_HIDDEN_FEEDBACK", false);
    }

    public void setAnalyticsInstantSync(boolean enable) {
        prefs.putBoolean("DEBUG_ANALYTICS_INSTANT_SYNC", enable);
    }

    public void setDebugMode(boolean enable) {
        prefs.putBoolean("DEBUG_MODE", enable);
    }

    public void setShowComingSoon(boolean enable) {
        prefs.putBoolean("SHOW_COMING_SOON_PIDS", enable);
    }

    public void setShowHiddenFeedback(boolean showHiddenFeedback) {
        prefs.putBoolean("DEBUG_SHOW_HIDDEN_FEEDBACK", showHiddenFeedback);
    }

    /**
     * Sets the fake date; {@code null} clears it.
     */
    public void setDebugDate(Date fakeDate) {
        // A Date whose getTime() is 0 is written the same as null and so reads back as null.
        prefs.putLong("DEBUG_DATETIME", fakeDate == null ? 0L : fakeDate.getTime());
    }

    public void setSslPinningDisabled(boolean disable) {
        prefs.putBoolean("DEBUG_DISABLE_SSL_PINNING", disable);
    }

    private String prefsName() {
        // A constant name, so every instance opens the same store.
        return "::master::";
    }
}
