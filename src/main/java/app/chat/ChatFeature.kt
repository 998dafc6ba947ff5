package app.chat

import app.analytics.AnalyticsComponent
import app.core.screens.BaseComponent
import app.menu.drawer.TabMenuItem
import app.menu.drawer.ViewHolderFactory
import com.selbero.azimov.ui.DirectMessagesFragment

/**
 * The attendees' direct messages as a screen of the app: the conversation list under "/inbox",
 * shown in the side menu as a plain item.
 */
class ChatFeature(val analytics: AnalyticsComponent) : BaseComponent {

    override fun getPath(): String = "/inbox"

    override fun getDelegate(): androidx.fragment.app.Fragment = DirectMessagesFragment()

    override fun getParams(): ViewHolderFactory = TabMenuItem.FACTORY
}
