package app.menu.drawer

import android.view.ViewGroup
import app.navigation.presenter.holder.MenuViewHolder

/**
 * Creates the row views of one kind of side menu item.
 */
interface ViewHolderFactory {
    fun create(parent: ViewGroup): MenuViewHolder
}
