// Stand-in for Gimbal's Gimbal under its shrunk name (beacon host, not rebuilt): keeps the API key
// it is given; PlaceManager monitors only once a key is set.
package com.gimbal.android;

import android.app.Application;

public final class b_2 {
    private static String apiKey;

    private b_2() {
    }

    /** setApiKey */
    public static synchronized void a(Application application, String key) {
        apiKey = key;
    }

    public static synchronized String getApiKey() {
        return apiKey;
    }
}
