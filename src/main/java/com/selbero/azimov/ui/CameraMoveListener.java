/*
 * Camera-change listener for a map fragment; it keeps a reference to its owner, but its callback
 * is empty, so camera moves trigger nothing here.
 */
package com.selbero.azimov.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraMoveListener implements GoogleMap.OnCameraChangeListener {
    final AbstractMapFragment owner;

    CameraMoveListener(AbstractMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }
}
