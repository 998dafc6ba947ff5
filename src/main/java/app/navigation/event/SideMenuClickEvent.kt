/*
 * Turns a side-menu item click into an analytics event carrying the item's link, title, params,
 * options and id.
 */
package app.navigation.event

import app.analytics.usecase.TrackableEvent
import app.navigation.presenter.item.TabMenuItemData

class SideMenuClickEvent(drawerMenuItem: TabMenuItemData) :
    TrackableEvent {

    private val eventName: String = "side_menu_navigation_click.v1"

    override val name: String get() = eventName

    override val properties: Map<String, Any>

    init {
        val params = drawerMenuItem.params
        val options = drawerMenuItem.options

        // An empty options object becomes null and is dropped below. Otherwise each key maps to
        // its value.
        val jsonOptions = if (options.length() == 0) null else options
            .keys()
            .asSequence()
            .map {
                it to options[it]
            }.toMap()

        // Null entries are filtered out first, so the !! cannot fail. For example, with empty
        // params and options, only link, title and menuItemId remain.
        properties = mapOf(
            "link" to drawerMenuItem.link.url,
            "title" to drawerMenuItem.title,
            "params" to params?.takeIf { it.isNotEmpty() },
            "options" to jsonOptions,
            "menuItemId" to drawerMenuItem.id
        ).filterValues { it != null }.mapValues { it.value!! }
    }
}
