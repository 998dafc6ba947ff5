package com.platform.core.ui.menu.holder

import app.navigation.presenter.item.TabMenuItemData
import com.selbero.azimov.favorite2.Nav
import org.json.JSONObject

/**
 * The params of a menu item's link, that is of the screen that a tap on the item opens. A missing
 * param reads as "".
 */
class LinkParams(private val nav: Nav) {

    fun getString(key: String): String = nav.getParam(key)

    /** Sets each of the values' keys, replacing a value already set. */
    fun update(values: JSONObject) {
        nav.mergeJson(values)
    }
}

val TabMenuItemData.linkParams: LinkParams
    get() = LinkParams(nav)
