// Stand-in for Google Maps' TileOverlay under its full name (not rebuilt): the tile layer that
// GoogleMap.addTileOverlay makes; its members are those of the shrunk h_2.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class TileOverlay extends h_2 {
    public TileOverlay(GoogleMap map, TileOverlayOptions options) {
        super(map, options);
    }
}
