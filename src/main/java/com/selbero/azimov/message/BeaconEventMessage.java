package com.selbero.azimov.message;

import app.beacon.region.RegionEvent;

/**
 * Posted on the event bus for every region event that the beacon controller handles.
 */
public class BeaconEventMessage {

    private final RegionEvent visit;

    public BeaconEventMessage(RegionEvent visit) {
        this.visit = visit;
    }

    public RegionEvent getVisit() {
        return visit;
    }
}
