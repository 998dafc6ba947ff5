package com.selbero.azimov.model;

/**
 * Keeps preferences apart per app: the suffix that a preference key gets in the context of the
 * current app.
 */
public final class PreferenceScope {

    private PreferenceScope() {
    }

    public static String getSuffix() {
        return "_" + AppConfig.getAppCode();
    }
}
