/*
 * Forwards tile download progress to the map fragment, posting each update through
 * AppUtil.runWhenUiReady as a ProgressUpdater, PercentTextUpdater or StatusTextUpdater.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.services.MapTileDownloader;
import com.selbero.azimov.util.AppUtil;

class ProgressUpdateListener implements MapTileDownloader.TileDownloadListener {
    final MapFragment owner;
    int lastCount;
    int lastPercent;

    ProgressUpdateListener(MapFragment owner) {
        this.owner = owner;
        lastCount = 0;
        lastPercent = 0;
    }

    @Override
    public void onDownloadProgress(String mapName, int count) {
        // Accepts counts only for the fragment's current map and only when they are larger than
        // the last accepted value. For example, with lastCount 3, a report of 3 or 2 is dropped
        // and 4 is posted. onTileProgress filters percents the same way.
        if (owner.currentMapName != null
                && owner.currentMapName.equals(mapName)
                && count > lastCount) {

            lastCount = count;

            AppUtil.runWhenUiReady(owner, new ProgressUpdater(this, count));
        }
    }

    @Override
    public void onTileProgress(String mapName, int percent) {
        if (owner.currentMapName != null
                && owner.currentMapName.equals(mapName)
                && percent > lastPercent) {

            lastPercent = percent;

            AppUtil.runWhenUiReady(owner, new PercentTextUpdater(this, percent));
        }
    }

    @Override
    public void onProgress(int remaining, int queued) {
        // Overall progress is posted on every call, with no map-name or ordering check.
        AppUtil.runWhenUiReady(owner, new StatusTextUpdater(this, remaining, queued));
    }
}
