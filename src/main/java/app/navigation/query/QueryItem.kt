package app.navigation.query

import android.net.Uri

/**
 * A row of the side menu's item table: the item [id], the [index] of the section it belongs to,
 * its title, icon and link, the Nav params and options (JSON text) and the role ids that may see
 * it (none: everyone).
 */
data class QueryItem(
    val id: Int,
    val index: Int,
    val title: String,
    val icon: String,
    val link: String,
    val params: String,
    val options: String,
    val roles: List<String>
)

/**
 * A role that may see the menu item [id].
 */
data class QueryRole(val id: Int, val role: String)

/**
 * A section of the side menu: its [index] (the items' section), title and whether it is pinned
 * below the scrolling menu.
 */
data class QuerySection(val index: Int, val title: String, val isPinned: Boolean)

/**
 * A platform link of the menu item [itemId] that replaces the item's own link.
 */
data class Page(val itemId: Int, val linkUri: Uri)

typealias Item = QueryItem

typealias Section = QuerySection
