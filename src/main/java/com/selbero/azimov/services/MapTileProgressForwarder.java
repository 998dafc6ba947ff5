/*
 * Relays download progress for one URL to every registered TileDownloadListener as a whole
 * percentage.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.DurationListener;

import java.util.Iterator;

class MapTileProgressForwarder implements DurationListener {
    final MapTileDownloader downloader;
    final String key;

    MapTileProgressForwarder(MapTileDownloader downloader, String url) {
        this.downloader = downloader;
        this.key = url;
    }

    @Override
    public void onDurationChanged(long current, long total) {
        Iterator<MapTileDownloader.TileDownloadListener> iterator = this.downloader.listeners.iterator();
        while (iterator.hasNext()) {
            // Multiplying before dividing keeps integer precision: current 512 and total 2048 give
            // 51200 / 2048 = 25.
            iterator.next().onDownloadProgress(this.key, (int) ((100 * current) / total));
        }
    }
}
