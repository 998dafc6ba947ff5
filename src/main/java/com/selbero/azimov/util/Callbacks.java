package com.selbero.azimov.util;

import java.io.File;

/**
 * Listeners of downloads
 */
public final class Callbacks {

    private Callbacks() {
    }

    /**
     * Hears a finished download: the address, the file (null when the download failed), its type,
     * and whether the screen that asked for it is still shown
     */
    public interface DownloadCallback {

        void onDownloadComplete(String url, File file, String type, boolean isCurrentlyVisible);

        default void onComplete(String url, File file, String type, boolean isCurrentlyVisible) {
            onDownloadComplete(url, file, type, isCurrentlyVisible);
        }
    }
}
