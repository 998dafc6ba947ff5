/*
 * When a venue image load reports back, calls f() on the stored marker only if the adapter's
 * needsRefresh is still true, clearing it first so later results do nothing.
 */
package com.selbero.azimov.adapters;

import com.google.android.gms.maps.model.d_2;
import com.selbero.azimov.interfaces.BooleanListener;

class VenueImageCallback implements BooleanListener {
    final MarkerInfoWindowAdapter owner;
    final d_2 marker;

    VenueImageCallback(MarkerInfoWindowAdapter markerInfoWindowAdapter, d_2 markerVar) {
        this.owner = markerInfoWindowAdapter;
        this.marker = markerVar;
    }

    @Override
    public void onResult(Boolean val) {
        if (this.owner.needsRefresh) {
            this.owner.needsRefresh = false;
            this.marker.f();
        }
    }
}
