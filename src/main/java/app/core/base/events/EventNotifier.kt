package app.core.base.events

import com.selbero.azimov.bus.EventBus
import com.selbero.azimov.interfaces.BooleanListener
import com.selbero.azimov.model.EventItem2
import com.selbero.azimov.model.userdata.AgendaStore
import com.selbero.azimov.model.userdata.TimedItem
import com.selbero.azimov.services.FavoriteSync

/**
 * Applies sessions' states from a sync to the agenda and tells the app: a session whose state
 * (the timed item's version) is not 0 is in the agenda, any other is taken out. The flag says
 * where the states come from (2: the registrations sync); listeners then get a sync result.
 */
class EventNotifier {

    fun post(item: TimedItem<EventItem2>, flag: Int, callback: BooleanListener?) {
        post(listOf(item), flag, callback)
    }

    fun post(items: List<TimedItem<EventItem2>>, flag: Int, callback: BooleanListener?) {
        for (timedItem in items) {
            AgendaStore.setFavorite(timedItem.item.serial, timedItem.version != 0)
        }
        EventBus.post(FavoriteSync.SyncResult(true))
        callback?.onResult(true)
    }
}
