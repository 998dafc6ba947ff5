package com.selbero.azimov.data.cache;

import android.content.Context;

import com.selbero.azimov.data.FileTrees;
import com.selbero.azimov.util.ImageCache;

import java.io.File;

/**
 * Removes what an older content version left in the cache: every cached file but the bundled
 * content, and the images in memory.
 */
public final class CacheCleaner {

    private final Context context;

    private CacheCleaner(Context context) {
        this.context = context;
    }

    public static CacheCleaner with(Context context) {
        return new CacheCleaner(context);
    }

    public void clean() {
        File content = AssetCopier.getDirectory(context);
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.equals(content)) {
                    continue;
                }
                if (child.isDirectory()) {
                    FileTrees.delete(child, false);
                } else {
                    child.delete();
                }
            }
        }
        ImageCache.getInstance().clear();
    }
}
