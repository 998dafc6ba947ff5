package com.selbero.azimov.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.selbero.azimov.model.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Util methods for working with on-device map tiles. Allows adding map tiles to
 * the map from a URL.
 */
public class MapOverlays
{

    /**
     * Gets the folder that map overlays are stored in
     * 
     * @param context
     *            Activity context
     * @return the folder name
     */
    public static String getOverlaysFolder(Context context)
    {
        // The path always ends with a separator. It is returned even when the folder could not be
        // created, and that failure is only logged.
        String s = AppConfig.getStoragePath(context) + File.separator + "overlays" + File.separator;
        File overlaysFolder = new File(s);
        if (!overlaysFolder.exists())
        {
            if (!overlaysFolder.mkdirs())
            {
                Logger.warn("com.selbero.azimov.util.MapOverlaysUtils", "getOverlaysFolder failed to create folder: " + s);
            }
        }

        return s;
    }

    /**
     * Adds a tile provider to the map that overlays tiles from a URL
     * 
     * @param map
     *            Map to add overlay to
     * @param local_filename
     *            Filename of tile overlay, e.g. '/storage/overlays/my_overlay'. The
     *            filename must contain {zoom}/{x}/{y}.png subfolders to store tiles
     * @return TileOverlay to be drawn on map
     */
    public static TileOverlay addOverlayFromUrl(GoogleMap map, String local_filename)
    {
        // Tiles are read from <local_filename>/z/x/y.png with y flipped; e.g. z=3, x=2, y=5 reads
        // .../3/2/2.png.
        String urlFormat = "file://" + local_filename + "/%d/%d/%d.png";

        // Tile size in pixels; the stored PNG tiles are expected to be 256x256.
        FormattedUrlTileProvider provider = new FormattedUrlTileProvider(256, 256, urlFormat);

        TileOverlayOptions options = new TileOverlayOptions();
        options.tileProvider(provider);

        return map.addTileOverlay(options);
    }

    /**
     * Adds a blank tile overlay to the map to suppress the map tiles
     * 
     * @param map
     *            Map to add overlay to
     * @return TileOverlay to be drawn on map
     */
    public static TileOverlay addBlankOverlay(GoogleMap map)
    {
        // Create a tile
        byte[] imageData = createBlankTile();

        // Add the tile to an overlay to go on the map
        RawTileProvider provider = new RawTileProvider(imageData);

        // The same blank tile is served for every position, hiding the base map underneath.
        TileOverlayOptions options = new TileOverlayOptions();
        options.tileProvider(provider);

        return map.addTileOverlay(options);
    }

    /**
     * Creates a blank tile
     * 
     * @return A byte array of a png tile image
     */
    private static byte[] createBlankTile()
    {
        // RGB_565 has no alpha channel, so the white tile is fully opaque.
        Bitmap outputBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(outputBitmap);

        canvas.drawColor(Color.WHITE);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] imageData = os.toByteArray();

        // Tile will be fully copied to os, release the bitmap
        outputBitmap.recycle();

        return imageData;
    }

}
