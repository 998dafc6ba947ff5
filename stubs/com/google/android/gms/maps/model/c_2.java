// Stand-in for a Google Maps overlay under the shrunk name model.c_2 (not rebuilt). The callers
// only hold one and remove it with a(); nothing in the app adds one to a map.
package com.google.android.gms.maps.model;

public class c_2 {
    private boolean removed;

    /** remove */
    public void a() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
