// Stand-in for Gimbal's PlaceEventListener under its shrunk name (beacon host, not rebuilt): told
// of visits starting (b) and ending (a) and of beacon sightings at the places being visited.
package com.gimbal.android;

import java.util.List;

public abstract class d_2 {
    /** onVisitStart */
    public void b(Visit visit) {
    }

    /** onVisitEnd */
    public void a(Visit visit) {
    }

    /** onBeaconSighting */
    public void a(BeaconSighting sighting, List<Visit> visits) {
    }
}
