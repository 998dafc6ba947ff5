/*
 * Tracks a dwell in a region as an analytics event.
 */
package app.location.event

import app.beacon.region.RegionEvent

class DwellEvent(visit: RegionEvent) : LocationEvent(visit) {
    override val name: String
        get() = "location_dwell.v1"
    /**
     * Extends a copy of the inherited id and timestamp map with dwell_time.
     */
    override val properties: Map<String, Any> =
        super.properties.toMutableMap().apply {
            put("dwell_time", visit.dwellTimeMillis)
        }
}
