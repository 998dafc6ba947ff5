// Stand-in for Google Maps' MapsInitializer (not rebuilt): nothing needs loading, so initialize
// only records that it ran and reports success (0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean initialized;

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        initialized = true;
        return 0;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
