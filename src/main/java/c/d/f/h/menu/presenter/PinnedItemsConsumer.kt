/*
 * Passes the collected pinned items to the presenter, which shows them with the active item's
 * index, or -1 when no item matches.
 */
package c.d.f.h.menu.presenter

import app.navigation.presenter.item.MenuItem2
import io.reactivex.functions.Consumer

internal class PinnedItemsConsumer(private val subscriber: MenuSubscriber) : Consumer<List<MenuItem2>> {

    override fun accept(t: List<MenuItem2>) {
        subscriber.presenter.showPinnedItems(t)
    }
}
