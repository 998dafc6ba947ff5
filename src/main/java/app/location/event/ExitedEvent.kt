/*
 * Tracks region exit, reusing the inherited id and timestamp properties.
 */
package app.location.event

import app.beacon.region.RegionEvent

class ExitedEvent(visit: RegionEvent) : LocationEvent(visit) {
    override val name: String
        get() = "location_exited.v1"
}
