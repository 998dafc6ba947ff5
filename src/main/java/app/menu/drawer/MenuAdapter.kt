package app.menu.drawer

import android.view.ViewGroup
import app.navigation.presenter.holder.MenuViewHolder
import app.navigation.presenter.item.MenuItem2

/**
 * Gives the side menu's rows their view types and creates the row views for them.
 */
interface MenuAdapter {
    fun getItemViewType(item: MenuItem2): Int
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder
}
