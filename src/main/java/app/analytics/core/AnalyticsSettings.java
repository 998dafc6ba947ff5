/*
 * Stores the analytics opt-in and anonymous flags in a SettingsStore, falling back to boolean
 * resource defaults when a key has never been written. The constructor reads those defaults first,
 * then moves values from an optional legacy store into the new keys. The "active" accessors are
 * aliases for the anonymous flag.
 */
package app.analytics.core;

import android.content.Context;
import android.content.res.Resources;

import com.selbero.azimov.BoolResources;
import com.selbero.azimov.storage.SettingsStore;

/**
 * Analytics preferences wrapper.
 */

public class AnalyticsSettings {

    private final boolean analyticsEnabledDefault;
    private final boolean anonymousDefault;
    private final SettingsStore settingsStore;

    public AnalyticsSettings(
            final Context context,
            final SettingsStore settingsStore,
            final SettingsStore legacy) {
        final Resources rcs = context.getResources();
        this.analyticsEnabledDefault = rcs.getBoolean(BoolResources.analytics_is_enabled_setting_default)   ;
        anonymousDefault = rcs.getBoolean(BoolResources.analytics_is_anonymous_setting_default)   ;
        this.settingsStore = settingsStore;
        // Runs after the defaults and the store are assigned, because migration may call
        // setEnabled and reads analyticsEnabledDefault as its fallback.
        migrateLegacy(legacy);
    }

    private void migrateLegacy(final SettingsStore legacy) {
        if (legacy == null) {
            return;
        }
        // migrate from old to new store if available
        if (!settingsStore.contains("com.pritelor.analytics2:global-is-enabled")
                && legacy.contains("Sync_analytics_opted_in")) {
            // Copies only when the new key is absent and the legacy key exists; the legacy key is
            // then removed, so the copy happens at most once and never overwrites a value already
            // in the new store.
            setEnabled(legacy.getBoolean("Sync_analytics_opted_in", analyticsEnabledDefault));
            legacy.remove("Sync_analytics_opted_in");
        }
        // The legacy value is inverted: legacy true stores anonymous false, and legacy false
        // stores anonymous true; the key is then removed as above.
        if (!settingsStore.contains("com.pritelor.analytics2:global-is-anonymous")
                && legacy.contains("Sync_analytics_user_id_opted_in")) {
            // legacy preference was a boolean indicating user id enabled
            setAnonymous(!legacy.getBoolean("Sync_analytics_user_id_opted_in", !anonymousDefault));
            legacy.remove("Sync_analytics_user_id_opted_in");
        }
    }

    /**
     * Returns the resource default until setEnabled or the migration writes the key.
     */
    public boolean isEnabled() {
        return settingsStore.getBoolean("com.pritelor.analytics2:global-is-enabled", analyticsEnabledDefault);
    }

    public void setEnabled(final boolean isEnabled) {
        settingsStore.putBoolean("com.pritelor.analytics2:global-is-enabled", isEnabled);
    }

    public boolean isAnonymous() {
        return settingsStore.getBoolean("com.pritelor.analytics2:global-is-anonymous", anonymousDefault);
    }

    public void setAnonymous(final boolean isAnonymous) {
        settingsStore.putBoolean("com.pritelor.analytics2:global-is-anonymous", isAnonymous);
    }

    /**
     * Active is the anonymous mode that the user-tracking toggle switches: the toggle shows
     * checked while it is off.
     */
    public boolean isActive() {
        return isAnonymous();
    }

    public void setActive(final boolean isActive) {
        setAnonymous(isActive);
    }
}
