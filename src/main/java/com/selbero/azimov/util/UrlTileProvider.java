package com.selbero.azimov.util;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * A tile provider that retrieves tiles from a URL.
 */
final class FormattedUrlTileProvider extends UrlTileProvider
{

    /**
     * Format string that receives z, x and the flipped y as its three %d arguments, in that order.
     */
    final String urlFormat;

    /**
     * Creates a new tile provider from a URL.
     * 
     * @param width
     *            the tile width in pixels
     * @param height
     *            the tile height in pixels
     * @param urlFormat
     *            format string where the tile coordinates are provided by the
     *            arguments z (zoom), x and y
     */
    FormattedUrlTileProvider(int width, int height, String urlFormat)
    {
        super(width, height);
        this.urlFormat = urlFormat;
    }

    @Override
    public synchronized URL getTileUrl(int x, int y, int z)
    {
        // The y coordinate is flipped:
        int flippedY = (1 << z) - y - 1;

        // Tiles use a bottom-origin y, so at zoom z row y becomes 2^z - y - 1; e.g. z=2, y=0 gives
        // 3. Locale.US keeps the digits ASCII.
        String fileName = String.format(Locale.US, urlFormat, z, x, flippedY);
        try
        {
            return new URL(fileName);
        }
        catch (MalformedURLException e)
        {
            throw new AssertionError(e); // Programming error.
        }
    }
}
