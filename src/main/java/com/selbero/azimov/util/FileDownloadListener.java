/*
 * Once a download finishes, queues a FileOpenTask on the main thread to open the file from the
 * stored activity; url, type and visibility are ignored.
 */
package com.selbero.azimov.util;

import android.app.Activity;

import java.io.File;

final class FileDownloadListener implements Downloader.DownloadCallback {
    final Activity activity;

    FileDownloadListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadComplete(final String url, final File file, final String type,
            final boolean isCurrentlyVisible) {
        AppUtil.runOnMainThread(new FileOpenTask(this, file));
    }
}
