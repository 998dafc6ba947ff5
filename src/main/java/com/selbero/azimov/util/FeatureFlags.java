package com.selbero.azimov.util;

import android.text.TextUtils;

import app.strings.AppConfig2;

/**
 * Features that the app's settings switch on
 */
public final class FeatureFlags {

    private static final FeatureFlags INSTANCE = new FeatureFlags();

    private FeatureFlags() {
    }

    public static FeatureFlags getInstance() {
        return INSTANCE;
    }

    /** The indoor (deep) map is configured. */
    public boolean isDeepMapEnabled() {
        return !TextUtils.isEmpty(AppConfig2.deepMap());
    }

    /** The venue map of detail pages: on unless the legacy (deep) map is configured. */
    public boolean isMapEnabled() {
        return !isLegacyMapEnabled();
    }

    /** The legacy venue map of detail pages: the deep map. */
    public boolean isLegacyMapEnabled() {
        return isDeepMapEnabled();
    }
}
