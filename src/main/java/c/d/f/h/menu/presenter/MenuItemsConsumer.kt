/*
 * Hands the finished main-menu list to the presenter, which shows it with the index of the active
 * item highlighted.
 */
package c.d.f.h.menu.presenter

import app.navigation.presenter.item.MenuItem2
import io.reactivex.functions.Consumer

internal class MenuItemsConsumer(private val subscriber: MenuSubscriber) : Consumer<List<MenuItem2>> {

    override fun accept(t: List<MenuItem2>) {
        subscriber.presenter.showItems(t)
    }
}
