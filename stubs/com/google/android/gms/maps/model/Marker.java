// Stand-in for Google Maps' Marker under its full name (not rebuilt): a marker that the map
// holds. It keeps what its options gave it, removes itself from its map, and shows or hides its
// info window through the map (which asks the map's info window adapter for the window's view).
// Every marker the map makes is the shrunk d_2.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String snippet;
    private final a_2 icon;
    private final boolean draggable;
    private String title;
    private boolean removed;

    Marker(GoogleMap map, e_2 options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.draggable = options.draggable;
    }

    /** getPosition */
    public LatLng a() {
        return position;
    }

    /** getSnippet */
    public String b() {
        return snippet;
    }

    /** getTitle */
    public String c() {
        return title;
    }

    /** setTitle */
    public void a(String title) {
        this.title = title;
    }

    /** hideInfoWindow */
    public void d() {
        map.hideInfoWindow(this);
    }

    /** remove */
    public void e() {
        removed = true;
        map.removeMarker(this);
    }

    /** showInfoWindow */
    public void f() {
        if (!removed) {
            map.showInfoWindow(this);
        }
    }

    public a_2 getIcon() {
        return icon;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }
}
