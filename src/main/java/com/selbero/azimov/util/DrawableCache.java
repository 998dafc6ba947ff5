package com.selbero.azimov.util;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Drawables made once and shown again by key (a match card's blurred background), kept for the
 * process; the least recently used go first.
 */
public final class DrawableCache {

    private static final LruCache<String, Drawable> CACHE = new LruCache<>(64);

    private DrawableCache() {
    }

    public static Drawable get(String key) {
        return CACHE.get(key);
    }

    public static void put(String key, Drawable drawable) {
        CACHE.put(key, drawable);
    }
}
