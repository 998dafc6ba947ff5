/*
 * Accepts only groups whose section is pinned and rejects a null key; MenuSubscriber sends the
 * groups it passes to the pinned list.
 */
package c.d.f.h.menu.presenter

import app.navigation.menu.NavMenuItem
import app.navigation.menu.NavMenuSection
import io.reactivex.Flowable
import io.reactivex.flowables.GroupedFlowable
import io.reactivex.functions.Predicate

internal object HasKeyFilter : Predicate<GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>> {

    override fun test(group: GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>): Boolean =
        group.key?.isPinned ?: false
}
