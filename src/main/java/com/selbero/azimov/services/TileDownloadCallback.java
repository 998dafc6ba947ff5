/*
 * Finishes one overlay download. It decides success, unzips the archive with progress forwarded to
 * listeners, and reports the resulting path. It then removes the URL from the active set and sends
 * the lowered count.
 */
package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.ui.MapFragment;

import java.io.File;

class TileDownloadCallback implements BooleanListener {
    final MapTileDownloader downloader;
    final File file;
    final FileDownloader2 tileRequest;
    final Context context;
    final String url;
    final StatusListener listener;

    TileDownloadCallback(MapTileDownloader downloader, File file, FileDownloader2 tileRequest, Context context, String url, StatusListener listener) {
        this.downloader = downloader;
        this.file = file;
        this.tileRequest = tileRequest;
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onResult(Boolean success) {
        // A null result is treated as a failed download.
        if (success == null) {
            success = false;
        }
        // A 304 response means the previously downloaded file is still valid
        if (!success && this.file != null && this.tileRequest != null) {
            success = Boolean.valueOf(this.file.exists() && this.tileRequest.getPriority() == 304);
        }
        String path = null;
        // The unzip also writes the Preferences record that lets later download calls return the
        // path at once.
        if (success) {
            path = MapTileDownloader.unzipFile(this.context, this.file, new TileDownloadProgressForwarder(this), this.url);
        }
        StatusListener statusListener = this.listener;
        // Success here means the unzip produced a path, not only that the download finished.
        // Without a listener, a MapRefreshEvent for this URL is posted instead.
        if (statusListener != null) {
            statusListener.onStatus(path != null, path, true);
        } else {
            EventBus.getBus().post(new MapFragment.MapRefreshEvent(this.url));
        }
        // The URL stays in the active set until after reporting, so isDownloaded is still true
        // inside the listener.
        synchronized (this.downloader.activeDownloads) {
            this.downloader.activeDownloads.remove(this.url);
        }
        this.downloader.notifyProgressDecreased();
    }
}
