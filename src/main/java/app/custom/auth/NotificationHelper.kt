package app.custom.auth

import com.selbero.azimov.Settings
import com.selbero.azimov.model.EventItem

/**
 * Whether the event signs attendees in through the proxy (setting CONFIG_proxy_uses_auth, off
 * unless set); read again each time an event's config is applied.
 */
open class NotificationHelper {

    private var enabled = false

    open fun update(event: EventItem?) {
        enabled = Settings.getBoolean("CONFIG_proxy_uses_auth", false)
    }

    open fun isEnabled(): Boolean = enabled
}
