package app.beacon.status

import com.selbero.azimov.navigation.BrowseEvent
import com.selbero.azimov.bus.EventBus as BusProvider

/**
 * Stateless, so one shared instance serves every button. The posted path is routed by bus
 * subscribers.
 */
internal object CheckStatusClickListener : android.view.View.OnClickListener {

    /**
     * Open beacon status for debugging
     */
    override fun onClick(v: android.view.View?) {

        // Define the status uri
        val browseUrl = "/beacon_debug_status"

        // Construct event
        val browseEvent = BrowseEvent(browseUrl)

        // Post the event for routing
        BusProvider.post(browseEvent)
    }
}
