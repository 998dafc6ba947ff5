/*
 * Relays unzip progress for one finished download to every registered TileDownloadListener through
 * onTileProgress, using the callback's downloader and URL.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.DurationListener;

import java.util.Iterator;

class TileDownloadProgressForwarder implements DurationListener {
    final TileDownloadCallback task;

    TileDownloadProgressForwarder(TileDownloadCallback task) {
        this.task = task;
    }

    @Override
    public void onDurationChanged(long current, long total) {
        Iterator<MapTileDownloader.TileDownloadListener> iterator = this.task.downloader.listeners.iterator();
        while (iterator.hasNext()) {
            // Example: current 3 and total 12 give 300 / 12 = 25 percent.
            iterator.next().onTileProgress(this.task.url, (int) ((100 * current) / total));
        }
    }
}
