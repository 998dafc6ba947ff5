package app.schedule

import com.selbero.azimov.model.EventItem2
import com.selbero.azimov.services.ItemStyle

/**
 * Builds the registration widget of a session: its style carries the session's registration
 * status; no session, no widget.
 */
open class ScheduleManager(private val store: ScheduleStore) {

    open fun createWidget(event: EventItem2?): ItemStyle? {
        if (event == null) {
            return null
        }
        return ItemStyle().apply {
            status = store.getStatus(event.serial)
        }
    }
}
