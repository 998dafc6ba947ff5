package app.navigation

import android.view.ViewGroup
import app.menu.drawer.MenuAdapter
import app.menu.drawer.TabMenuItem
import app.menu.drawer.ViewHolderFactory
import app.navigation.presenter.holder.MenuViewHolder
import app.navigation.presenter.item.MenuItem2
import app.navigation.presenter.item.TabMenuItemData

/**
 * Creates the side menu's rows: section headers, plain items, and the items of a screen path that
 * a feature registered its own row for.
 */
class MenuItemViewHolderFactory : MenuAdapter {

    private val factories = mutableListOf<ViewHolderFactory>(TabMenuItem.HEADER_FACTORY, TabMenuItem.FACTORY)

    private val typesByPath = mutableMapOf<String, Int>()

    /**
     * Items whose screen path is [path] get the rows of [factory].
     */
    @Synchronized
    fun register(path: String?, factory: ViewHolderFactory?) {
        if (path == null || factory == null) {
            return
        }
        factories.add(factory)
        typesByPath[path] = factories.size - 1
    }

    @Synchronized
    override fun getItemViewType(item: MenuItem2): Int =
        if (item is TabMenuItemData) typesByPath[item.nav.path] ?: TYPE_ITEM else TYPE_HEADER

    @Synchronized
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder =
        factories.getOrElse(viewType) { TabMenuItem.FACTORY }.create(parent)

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
