package app.navigation.menu

import android.net.Uri

/**
 * An item of the side menu: the screen [uri] (a Nav uri) that it opens, with its title, icon,
 * Nav params and options (JSON text), in the section [sectionIndex].
 */
data class NavMenuItem(
    val id: Int,
    val title: String,
    val icon: String,
    val uri: Uri,
    val params: String,
    val options: String,
    val sectionIndex: Int
)
