package com.selbero.azimov.util;

/**
 * The pictures kept in memory: whether one is there, fetching one ahead of its use, and
 * forgetting them all.
 */
public final class ImageCache {

    private static final ImageCache instance = new ImageCache();

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return instance;
    }

    public boolean isCached(final String url) {
        return ImageLoader.isCached(url);
    }

    /**
     * Load the picture into memory off the main thread; the callback (may be null) hears it
     */
    public void fetch(final String url, final ImageLoader.BitmapCallback callback) {
        ImageLoader.loadBitmap(url, bitmap -> {
            if (callback != null) {
                callback.onBitmapLoaded(bitmap);
            }
        });
    }

    public void clear() {
        ImageLoader.clearCache();
    }
}
