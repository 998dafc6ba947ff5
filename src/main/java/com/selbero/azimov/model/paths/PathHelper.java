package com.selbero.azimov.model.paths;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its own files on the device
 */
public final class PathHelper {

    private final File root;

    private PathHelper(final File root) {
        this.root = root;
    }

    public static PathHelper forContext(final Context context) {
        return new PathHelper(context.getFilesDir());
    }

    /**
     * The absolute path of the app's files folder
     */
    public String getPath(final Context context) {
        return root != null ? root.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }
}
