// Stand-in for Facebook's FacebookSdk under its shrunk name (sign-in host, not rebuilt): c(context)
// initializes it, keeping the application context; it loads no cached sign-in, so nobody is signed
// in until a login result is handed in. a(flag) keeps the one switch that the app sets.
// getGraphUrl() is the graph host that stands in for Facebook's: the app's string resource
// facebook_graph_url (the stand-in event server's graph/), or null when the app names none.
package com.facebook;

import android.content.Context;

public final class B {
    private static Context applicationContext;
    private static boolean flag;

    private B() {
    }

    public static synchronized void a(boolean value) {
        flag = value;
    }

    /** sdkInitialize */
    public static synchronized void c(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized boolean getFlag() {
        return flag;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static String getGraphUrl(Context context) {
        int id = context.getResources().getIdentifier("facebook_graph_url", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
