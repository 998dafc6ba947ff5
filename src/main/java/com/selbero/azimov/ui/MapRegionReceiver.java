/*
 * On each broadcast, it looks up a map region by the serial in the intent on an IO thread. Back on
 * the main thread, it either shows that region or falls back to the fragment's refresh handling.
 * The subscription is kept in the fragment's disposables.
 */
package com.selbero.azimov.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbero.azimov.model.MapRegions;

import io.reactivex.android.schedulers.AndroidSchedulers;

class MapRegionReceiver extends BroadcastReceiver {

    final AbstractMapFragment screen;

    MapRegionReceiver(AbstractMapFragment screen) {
        super();

        this.screen = screen;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // A missing extra gives -1, which is still passed to getMapRegion.
        final long iSerial = intent.getLongExtra("EXTRA_MAP_REGION_SERIAL", -1);
        screen.disposables.add(screen.regionSource
            .getMapRegion(iSerial)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(((region, throwable) -> {
                // The fallback runs when the lookup fails, in which case region is null with a
                // throwable, when it gives null, or when tryAttachDeepMap returns false. The
                // current region serial is stored only on success, before onLocation runs.
                if ((region != null)
                    && screen.tryAttachDeepMap(region)) {

                    // remember the serial of this region
                    MapRegions.setCurrentRegion(region.getSerial());

                    // show this region
                    screen.onLocation(region);
                } else {
                    screen.handleRefreshIntent(context, intent);
                }
            })));
    }
}
