// Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder under its shrunk name (not
// rebuilt): a screen view hit ("&t" = "screenview").
package com.google.android.gms.analytics;

public final class c_2 extends e_2<c_2> {
    public c_2() {
        set("&t", "screenview");
    }
}
