// Stand-in for Google Maps' UiSettings (not rebuilt): keeps the three switches that the callers set
// through the shrunk setters a, b and c, and hands them back.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean a = true;
    private boolean b = true;
    private boolean c = true;

    UiSettings() {
    }

    /** The switch that BaseMapFragment2 sets from its my-location setting. */
    public void a(boolean enabled) {
        this.a = enabled;
    }

    /** The my-location button (AbstractMapFragment turns it off when its bottom bar has one). */
    public void b(boolean enabled) {
        this.b = enabled;
    }

    /** The map's own controls (BaseMapFragment2's UI setting). */
    public void c(boolean enabled) {
        this.c = enabled;
    }

    public boolean isMyLocationSettingEnabled() {
        return a;
    }

    public boolean isMyLocationButtonEnabled() {
        return b;
    }

    public boolean isControlsEnabled() {
        return c;
    }
}
