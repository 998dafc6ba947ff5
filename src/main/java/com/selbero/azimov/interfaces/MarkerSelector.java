package com.selbero.azimov.interfaces;

/**
 * Interface used to select markers on maps
 */
public interface MarkerSelector {
    /**
     * Select a marker.
     *
     * @param marker   the marker to select
     * @param parentId the linked parent
     */
    void selectMarker(com.google.android.gms.maps.model.e_2 marker, long parentId);

    /**
     * Clear current selection.
     */
    void clearSelection();
}
