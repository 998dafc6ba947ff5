/*
 * Binds side menu rows: TabMenuItem shows a menu item's title, an optional drawable icon and a
 * click target, and HeaderItem shows a section title, both styled from the MenuTheme. The two
 * factories inflate each row's layout and wrap it in the matching holder. Both layouts need a view
 * with id row_menudrawer_tab_name, and the tab layout also needs menudrawer_tab_icon; otherwise
 * the non-null assertions throw when the holder is constructed.
 */
package app.menu.drawer

import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.navigation.presenter.holder.MenuViewHolder
import app.navigation.presenter.item.MenuItem2
import app.navigation.presenter.item.TabMenuItemData
import c.d.f.h.menu.presenter.MenuTheme
import com.selbero.azimov.DualPanelActivity
import com.selbero.azimov.R
import com.selbero.azimov.model.ResourceUtils

/**
 * The row of a side menu item: its icon and title. A tap opens the item's screen in the main
 * screen.
 */
open class TabMenuItem(itemView: View) : MenuViewHolder(itemView) {

    private val icon: ImageView = itemView.findViewById(R.id.menudrawer_tab_icon)!!

    private val tabName: TextView = itemView.findViewById(R.id.row_menudrawer_tab_name)!!

    override fun bind(item: MenuItem2, theme: MenuTheme) {
        // uppercase() ignores the device locale, so the same title gives the same capitals
        // everywhere.
        tabName.text = if (theme.textUppercase) item.title.uppercase() else item.title
        tabName.setTextColor(theme.textColor)
        tabName.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.textSize)
        // Items of other types get only the styled title, while their icon, tag and click listener
        // keep whatever an earlier bind left.
        if (item is TabMenuItemData) {
            // An empty or null icon name skips the lookup, and only a positive id shows an icon.
            val iconId = if (TextUtils.isEmpty(item.icon)) 0 else ResourceUtils.getResourceId("drawable", item.icon)
            if (iconId > 0) {
                icon.setImageResource(iconId)
                icon.visibility = View.VISIBLE
            } else {
                // Clearing as well as hiding keeps a previous item's icon from showing when this
                // row is bound again.
                icon.setImageDrawable(null)
                icon.visibility = View.GONE
            }
            itemView.tag = item
            // The tap opens the item only when the row sits in a DualPanelActivity; in any other
            // context it does nothing.
            itemView.setOnClickListener { view ->
                (view.context as? DualPanelActivity)?.openMenuItem(item.nav)
            }
        }
    }

    override fun unbind() {
        // Only the icon is released here; the title, tag and click listener stay until the next
        // bind.
        icon.setImageDrawable(null)
    }

    companion object {
        /**
         * Creates the rows of plain menu items.
         */
        @JvmField
        val FACTORY: ViewHolderFactory = object : ViewHolderFactory {
            override fun create(parent: ViewGroup): MenuViewHolder =
                TabMenuItem(LayoutInflater.from(parent.context).inflate(R.layout.row_menudrawer_tab, parent, false))
        }

        /**
         * Creates the rows of section headers.
         */
        @JvmField
        val HEADER_FACTORY: ViewHolderFactory = object : ViewHolderFactory {
            override fun create(parent: ViewGroup): MenuViewHolder =
                HeaderItem(LayoutInflater.from(parent.context).inflate(R.layout.row_menudrawer_header, parent, false))
        }
    }

    /**
     * The row of a section header: its title.
     */
    class HeaderItem(itemView: View) : MenuViewHolder(itemView) {

        private val title: TextView = itemView.findViewById(R.id.row_menudrawer_tab_name)!!

        override fun bind(item: MenuItem2, theme: MenuTheme) {
            // Headers use the theme's header text settings, separate from the plain rows' ones.
            title.text = if (theme.headerTextUppercase) item.title.uppercase() else item.title
            title.setTextColor(theme.headerTextColor)
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.headerTextSize)
        }
    }
}
