// Stand-in for Google Analytics' HitBuilders.EventBuilder under its shrunk name (not rebuilt): an
// event hit ("&t" = "event") with its category "&ec", action "&ea" and label "&el".
package com.google.android.gms.analytics;

public final class d_2 extends e_2<d_2> {
    public d_2() {
        set("&t", "event");
    }

    /** setCategory */
    public d_2 b(String category) {
        return set("&ec", category);
    }

    /** setAction */
    public d_2 a(String action) {
        return set("&ea", action);
    }

    /** setLabel */
    public d_2 c(String label) {
        return set("&el", label);
    }
}
