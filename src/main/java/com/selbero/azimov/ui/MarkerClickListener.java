/*
 * On a map click, it posts a Venue built from the key of each MarkerSync markers entry whose value
 * equals the clicked marker. The loop does not stop at the first match, and no match posts
 * nothing.
 */
package com.selbero.azimov.ui;

import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.model.d_2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.util.Map;

class MarkerClickListener implements c_2.c_3 {
    final MarkerSync sync;

    MarkerClickListener(MarkerSync sync) {
        this.sync = sync;
    }

    @Override
    public void a(d_2 marker) {
        for (Map.Entry<Long, d_2> item : sync.markers.entrySet()) {
            if (marker.equals(item.getValue())) {

                ReplaceInfoUtil.post(new Venue(item.getKey()));
            }
        }
    }
}
