package app.custom.auth

import com.selbero.azimov.Settings
import com.selbero.azimov.model.EventItem

/**
 * Whether the event signs attendees in through the proxy (setting CONFIG_proxy_uses_auth, off
 * unless set); read from the current event's settings each time it is asked, since an event's
 * config is applied before its database is there.
 */
open class NotificationHelper {

    open fun update(event: EventItem?) {
    }

    open fun isEnabled(): Boolean = Settings.getBoolean("CONFIG_proxy_uses_auth", false)
}
