package app.navigation.presenter.item

import com.selbero.azimov.favorite2.Nav
import org.json.JSONObject

/**
 * A row of the side menu.
 */
interface MenuItem2 {
    val id: Int
    val title: String
}

/**
 * A section header of the side menu.
 */
data class SectionMenuItemData(override val id: Int, override val title: String) : MenuItem2

/**
 * The link of a menu item, as its url.
 */
data class MenuLink(val url: String)

/**
 * A menu item that opens the screen [nav]: its title, icon (a drawable name or an image url),
 * its Nav [params] and its [options].
 */
class TabMenuItemData(
    override val id: Int,
    override val title: String,
    val icon: String,
    val nav: Nav,
    val link: MenuLink,
    val params: String?,
    val options: JSONObject
) : MenuItem2
