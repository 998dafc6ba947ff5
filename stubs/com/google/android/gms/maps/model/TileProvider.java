// Stand-in for Google Maps' TileProvider (not rebuilt): gives the tile for a position and zoom.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile getTile(int x, int y, int zoom);
}
