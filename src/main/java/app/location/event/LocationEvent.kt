/*
 * Base for region-visit analytics events; subclasses supply the name and may extend these
 * properties.
 */
package app.location.event

import app.analytics.usecase.TrackableEvent
import app.beacon.region.RegionEvent

abstract class LocationEvent(visit: RegionEvent) : TrackableEvent {
    override val properties: Map<String, Any> = mapOf(
            "id" to visit.id,
            "timestamp" to visit.timestamp)
}
