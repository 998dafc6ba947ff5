package com.platform.core.ui.menu.holder

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.navigation.presenter.holder.MenuViewHolder
import app.navigation.presenter.item.TabMenuItemData
import c.d.f.h.menu.presenter.MenuTheme
import com.selbero.azimov.DualPanelActivity
import com.selbero.azimov.model.ResourceUtils

/**
 * A side menu row with an icon and a title, for features that bind their own menu item. The bind
 * helpers below do what a plain menu row does.
 */
abstract class MenuItemViewHolder(itemView: View) : MenuViewHolder(itemView) {
    abstract val icon: ImageView
    abstract val tabName: TextView

    override fun unbind() {
        icon.setImageDrawable(null)
    }
}

/**
 * Tags the row with the item; a tap opens the item's screen in the main screen.
 */
fun MenuItemViewHolder.bindMenuItem(menuItem: TabMenuItemData) {
    itemView.tag = menuItem
    itemView.setOnClickListener { view ->
        (view.context as? DualPanelActivity)?.openMenuItem(menuItem.nav)
    }
}

fun MenuItemViewHolder.bindTitle(title: String, theme: MenuTheme) {
    tabName.text = if (theme.textUppercase) title.uppercase() else title
    tabName.setTextColor(theme.textColor)
    tabName.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.textSize)
}

/**
 * Shows the drawable of that name; an empty or unknown name hides the icon.
 */
fun MenuItemViewHolder.bindIcon(iconName: String) {
    val iconId = if (TextUtils.isEmpty(iconName)) 0 else ResourceUtils.getResourceId("drawable", iconName)
    if (iconId > 0) {
        icon.setImageResource(iconId)
        icon.visibility = View.VISIBLE
    } else {
        icon.setImageDrawable(null)
        icon.visibility = View.GONE
    }
}
