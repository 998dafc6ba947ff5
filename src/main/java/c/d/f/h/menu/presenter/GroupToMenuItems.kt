/*
 * Converts a non-pinned group into display items, emitting the header item built from its section
 * before the section's own items. A group whose key is null yields nothing, so its items never
 * reach the main menu.
 */
package c.d.f.h.menu.presenter

import app.navigation.menu.NavMenuItem
import app.navigation.menu.NavMenuSection
import app.navigation.presenter.item.MenuItem2
import io.reactivex.Flowable
import io.reactivex.flowables.GroupedFlowable
import io.reactivex.functions.Function

internal class GroupToMenuItems(private val subscriber: MenuSubscriber) :
        Function<GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>, Flowable<MenuItem2>> {

    override fun apply(group: GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>): Flowable<MenuItem2> =
        group.key?.let { subscriber.presenter.toMenuItems(group).startWith(subscriber.presenter.component.menuItemViewFactory.toSectionItem(it)) }
            ?: Flowable.empty()
}
