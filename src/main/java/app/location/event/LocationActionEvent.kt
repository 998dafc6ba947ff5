/*
 * Tracks an action fired for a region visit.
 */
package app.location.event

import app.beacon.BeaconAction
import app.beacon.region.RegionEvent

class LocationActionEvent(
    visit: RegionEvent,
    action: BeaconAction
) : LocationEvent(visit) {
    override val name: String
        get() = "location_action.v1"
    /**
     * Adds the action's serial as action_id to a copy of the base properties.
     */
    override val properties: Map<String, Any> =
        super.properties.toMutableMap().apply {
            put("action_id", action.serial)
        }
}
