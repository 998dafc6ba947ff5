/*
 * One shared instance whose clear() empties the image loader's cache; it holds no bitmaps itself.
 */
package com.selbero.azimov.util;

/**
 * The bitmaps kept in memory
 */
public final class BitmapCache {

    private static final BitmapCache instance = new BitmapCache();

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    public void clear() {
        ImageLoader.clearCache();
    }
}
