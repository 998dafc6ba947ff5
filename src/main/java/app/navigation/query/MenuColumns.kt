package app.navigation.query

/**
 * The side menu's item table in the event database: the items shown on every platform ("all")
 * or on Android.
 */
internal object PlatformColumns {
    fun tableName() = "menu_item"
    fun platformColumn() = "platform"
    fun orderColumn() = "sort_order"
    fun selectColumns() = arrayOf("id", "section_id", "title", "icon", "link", "params", "options", "roles")
}

/**
 * The side menu's platform links: a link of an item for one platform that replaces the item's
 * link.
 */
internal object AlternateColumns {
    fun tableName() = "menu_item_link"
    fun platformColumn() = "platform"
    fun orderColumn() = "item_id"
    fun selectColumns() = arrayOf("item_id", "link")
}

/**
 * The side menu's sections, in the order of the table.
 */
internal object RegularColumns {
    fun tableName() = "menu_section"
    fun selectColumns() = arrayOf("id", "title", "pinned")
}
