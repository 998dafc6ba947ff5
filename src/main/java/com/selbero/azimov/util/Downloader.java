package com.selbero.azimov.util;

/**
 * Downloads of files that the app opens
 */
public final class Downloader {

    private Downloader() {
    }

    /**
     * Hears a finished download
     */
    public interface DownloadCallback extends Callbacks.DownloadCallback {
    }
}
