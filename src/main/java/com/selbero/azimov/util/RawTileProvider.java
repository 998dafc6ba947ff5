package com.selbero.azimov.util;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

/**
 * A tile provider that returns a Tile given the raw png or jpg
 * {@code byte[]} data.
 */
final class RawTileProvider implements TileProvider
{

    final byte[] tileBytes;

    RawTileProvider(byte[] tileBytes)
    {
        this.tileBytes = tileBytes;
    }

    @Override
    public Tile getTile(int x, int y, int z)
    {
        // Every coordinate and zoom level gets the same bytes, which must hold a 256x256 image.
        return new Tile(256, 256, tileBytes);
    }
}
