package app.navigation.menu

/**
 * A section of the side menu. Pinned sections show below the scrolling menu.
 */
data class NavMenuSection(val index: Int, val title: String, val isPinned: Boolean)
