package com.selbero.azimov.ui;

import com.selbero.azimov.util.MapOverlays;

// This runnable ensures that we apply the correct shape layer
class ExpectedIdRunnable implements Runnable {
    final String expectedId;
    final UrlResultListener owner;

    ExpectedIdRunnable(UrlResultListener owner, String expectedId) {

        this.owner = owner;
        this.expectedId = expectedId;
    }

    @Override
    public void run() {


        // only apply the overlay if it belongs to the current map
        if (owner.url.equals(owner.owner.currentMapName)) {

            // Overlay layer for the id given when this runnable was built.
            owner.owner.shapeOverlay = MapOverlays.addOverlayFromUrl(
                    owner.owner.map,
                    expectedId);
        }

        // Runs even when the map has changed, so the current map's overlay state is refreshed
        // either way.
        owner.owner.refreshOverlay();
    }
}
