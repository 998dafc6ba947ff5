package com.selbero.azimov.data;

import java.io.File;

/**
 * Deletes folders of files the app keeps.
 */
public final class FileTrees {

    private FileTrees() {
    }

    /**
     * Deletes the folder's files and sub-folders; with keepRoot the folder itself stays.
     */
    public static void delete(File dir, boolean keepRoot) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    delete(child, false);
                } else {
                    child.delete();
                }
            }
        }
        if (!keepRoot) {
            dir.delete();
        }
    }
}
