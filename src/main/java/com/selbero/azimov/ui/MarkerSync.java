/*
 * Stores the object added for each selected item in markers, keyed by item id. MarkerClickListener
 * searches this map on each click. Both selection changes go through mapFragment.a with a
 * callback, and clearing re-registers the click listener.
 */
package com.selbero.azimov.ui;

import com.google.android.gms.maps.model.d_2;
import com.google.android.gms.maps.model.e_2;
import com.selbero.azimov.interfaces.MarkerSelector;

import java.util.HashMap;
import java.util.Map;

class MarkerSync implements MarkerSelector {

    final SlaveSideFragment mapFragment;

    Map<Long, d_2> markers;

    MarkerSync(SlaveSideFragment mapFragment) {
        this.mapFragment = mapFragment;
        markers = new HashMap<>();
    }

    @Override
    public void clearSelection() {
        // After the map is cleared, the click listener is registered again on the map.
        mapFragment.getMap().a();
        mapFragment.a(map -> {
            map.a(new MarkerClickListener(this));
        });
    }

    @Override
    public void selectMarker(e_2 markerOptions, long id) {

        mapFragment.a(newMap -> {
            final d_2 added = newMap.a(markerOptions);
            // A repeated id replaces the stored entry and calls e() on the one it replaced, so
            // markers keeps one entry per id.
            final d_2 old = markers.put(id, added);
            if (old != null) {
                old.e();
            }
        });
    }
}
