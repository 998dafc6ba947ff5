// Stand-in for Google Maps' MarkerOptions under its shrunk name (not rebuilt): what a marker is
// made from (position, title, snippet, icon, draggable), kept as it is given.
package com.google.android.gms.maps.model;

public class e_2 {
    LatLng position;
    String title;
    String snippet;
    a_2 icon;
    boolean draggable;

    /** position */
    public e_2 a(LatLng position) {
        this.position = position;
        return this;
    }

    /** title */
    public e_2 b(String title) {
        this.title = title;
        return this;
    }

    /** snippet */
    public e_2 a(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** draggable */
    public e_2 a(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /** icon */
    public e_2 a(a_2 icon) {
        this.icon = icon;
        return this;
    }
}
