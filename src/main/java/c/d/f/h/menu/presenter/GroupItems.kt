/*
 * Converts a group into display items through the presenter's toMenuItems with no section header;
 * MenuSubscriber uses it for pinned groups, while GroupToMenuItems adds a header.
 */
package c.d.f.h.menu.presenter

import app.navigation.menu.NavMenuItem
import app.navigation.menu.NavMenuSection
import app.navigation.presenter.item.MenuItem2
import io.reactivex.Flowable
import io.reactivex.flowables.GroupedFlowable
import io.reactivex.functions.Function

internal class GroupItems(private val subscriber: MenuSubscriber) :
        Function<GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>, Flowable<MenuItem2>> {

    override fun apply(group: GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>): Flowable<MenuItem2> =
        subscriber.presenter.toMenuItems(group)
}
