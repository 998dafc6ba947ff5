/*
 * Turns one navigation item into a display item through the component's view factory; toMenuItems
 * applies it to every item of a group.
 */
package c.d.f.h.menu.presenter

import app.navigation.menu.NavMenuItem
import app.navigation.presenter.item.MenuItem2
import io.reactivex.functions.Function

internal class MenuItemMapper(private val presenter: NavMenuPresenter) : Function<NavMenuItem, MenuItem2> {

    override fun apply(item: NavMenuItem) = presenter.component.menuItemViewFactory.toMenuItem(item)
}
