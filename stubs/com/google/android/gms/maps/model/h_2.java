// Stand-in for Google Maps' TileOverlay under its shrunk name (not rebuilt): a tile layer that the
// map holds; a() removes it from the map. Every tile overlay the map makes is a TileOverlay.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class h_2 {
    private final GoogleMap map;
    private final TileProvider tileProvider;
    private boolean removed;

    h_2(GoogleMap map, TileOverlayOptions options) {
        this.map = map;
        this.tileProvider = options.getTileProvider();
    }

    /** remove */
    public void a() {
        removed = true;
        map.removeTileOverlay(this);
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public boolean isRemoved() {
        return removed;
    }
}
