/*
 * Copies the bundled asset folder "content", sub-folders included, into the "content" folder of
 * the cache directory, and does it only once. Afterwards PreferenceStore holds the content url and
 * a copied flag. Both are written only when the whole copy succeeded. The singleton holds the
 * application context. getDirectory is static so CacheCleaner can find the folder and spare it.
 */
package com.selbero.azimov.data.cache;

import android.content.Context;
import android.content.res.AssetManager;

import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the content files that ship with the app (assets folder "content") into the cache, where
 * the screens read the content from; the content url they were taken from is kept with them.
 */
public final class AssetCopier {

    static final String PREF_FILES_COPIED = "com.selbero.azimov.model.Model.PREF_CACHED_FILES_COPIED";
    static final String PREF_CONTENT_URL = "com.selbero.azimov.data.cache.AssetCopier.PREF_CONTENT_URL";
    static final String FOLDER = "content";

    private static AssetCopier instance;

    private final Context context;

    private AssetCopier(Context context) {
        // Holds the application context rather than the caller's, so the singleton does not keep
        // an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized AssetCopier getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            instance = new AssetCopier(context);
        }
        return instance;
    }

    public static File getDirectory(Context context) {
        return new File(context.getCacheDir(), FOLDER);
    }

    /**
     * Copies the bundled files unless they were copied already.
     */
    public void copyAssets(String contentUrl) {
        PreferenceStore prefs = PreferenceStore.getInstance();
        // Once the flag is set nothing is copied, even when a different contentUrl is passed.
        if (prefs.getBoolean(PREF_FILES_COPIED, false)) {
            return;
        }
        try {
            copy(context.getAssets(), FOLDER, getDirectory(context));
            // These are written only when copy returned without an IOException. After a failed
            // copy the flag stays false, so the next call copies again and overwrites the files
            // already written.
            prefs.putString(PREF_CONTENT_URL, contentUrl);
            prefs.putBoolean(PREF_FILES_COPIED, true);
        } catch (IOException e) {
            Logger.warn("AssetCopier", "Could not copy the bundled content", e);
        }
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] names = assets.list(path);
        // A path with no listed entries is left alone and no target folder is made for it.
        if (names == null || names.length == 0) {
            return;
        }
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("Cannot create " + target);
        }
        for (String name : names) {
            String child = path + "/" + name;
            String[] grandChildren = assets.list(child);
            // An entry whose own listing has names is copied as a folder by recursion; any other
            // entry is opened and copied as a file.
            if (grandChildren != null && grandChildren.length > 0) {
                copy(assets, child, new File(target, name));
            } else {
                try (InputStream in = assets.open(child);
                     OutputStream out = new FileOutputStream(new File(target, name))) {
                    // Streams the asset through an 8 KB buffer until read returns -1.
                    // FileOutputStream replaces any existing file of that name.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
