package com.selbero.azimov.util;

import android.content.pm.ApplicationInfo;

import com.selbero.azimov.Controller;

/**
 * Switches of a debug build: on only when the app is debuggable
 */
public final class DebugFlags {

    private DebugFlags() {
    }

    public static boolean isEnabled() {
        try {
            return (Controller.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Whether to lay screens out for tablets; no debug switch overrides the app's own answer
     */
    public static boolean isTabletLayout() {
        return AppUtil.isTablet();
    }

    /** Pinning stays on in every build. */
    public static boolean isSslPinningDisabled() {
        return false;
    }

    public static boolean isCertificatePinningDisabled() {
        return false;
    }
}
