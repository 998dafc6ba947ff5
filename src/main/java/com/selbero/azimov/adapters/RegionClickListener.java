/*
 * Handles a click on one map-region row by sending a local broadcast with the region id, deep-map
 * flag and centre, then forwarding the click to the owning adapter's listener.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * A single click listener
 */
class RegionClickListener implements View.OnClickListener {
    final MapRegionCursorAdapter owner;
    final long regionSerial;
    final boolean isDeepMap;
    final String deepMapCenter;
    final Context context;

    RegionClickListener(MapRegionCursorAdapter owner, long regionSerial, boolean isDeepMap, String deepMapCenter, Context context) {
        this.owner = owner;
        this.regionSerial = regionSerial;
        this.isDeepMap = isDeepMap;
        this.deepMapCenter = deepMapCenter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // broadcast
        Intent intent = new Intent("com.selbero.azimov.fragments.MapExtended_F.REFRESH_DATA_INTENT");
        intent.putExtra("EXTRA_MAP_REGION_SERIAL", regionSerial);
        intent.putExtra("extra_is_deep_map", isDeepMap);
        intent.putExtra("extra_deep_map_center", deepMapCenter);
        // LocalBroadcastManager delivers only within this app's process; the outer listener runs
        // after sendBroadcast returns.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // call outer
        owner.clickListener.onClick(v);
    }
}
