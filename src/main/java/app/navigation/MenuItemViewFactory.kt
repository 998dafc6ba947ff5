/*
 * Builds the side menu's row data from items and sections. An item becomes a TabMenuItemData with
 * a Nav made from its uri, id and title, and with its options parsed to JSON. A section becomes a
 * header whose id is its index.
 */
package app.navigation

import android.text.TextUtils
import app.navigation.menu.NavMenuItem
import app.navigation.menu.NavMenuSection
import app.navigation.presenter.item.MenuItem2
import app.navigation.presenter.item.MenuLink
import app.navigation.presenter.item.SectionMenuItemData
import app.navigation.presenter.item.TabMenuItemData
import com.selbero.azimov.favorite2.Nav
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns the side menu's items and sections into the rows that the menu shows.
 */
class MenuItemViewFactory {

    fun toMenuItem(item: NavMenuItem): MenuItem2 {
        val nav = Nav(item.uri)
        nav.setMenuId(item.id)
        // An empty title keeps the Nav's own title, but the row still carries the empty one.
        if (!TextUtils.isEmpty(item.title)) {
            nav.setTitle(item.title)
        }
        return TabMenuItemData(
            item.id,
            item.title,
            item.icon,
            nav,
            MenuLink(item.uri.toString()),
            item.params.ifEmpty { null },
            parseOptions(item.options)
        )
    }

    fun toSectionItem(section: NavMenuSection): MenuItem2 =
        SectionMenuItemData(section.index, section.title)

    /**
     * Malformed options text gives an empty object instead of failing the row.
     */
    private fun parseOptions(options: String): JSONObject =
        try {
            if (options.isEmpty()) JSONObject() else JSONObject(options)
        } catch (e: JSONException) {
            JSONObject()
        }
}
