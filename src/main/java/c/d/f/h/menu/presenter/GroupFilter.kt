/*
 * Accepts every group whose section is not pinned, including groups with a null key; it passes
 * exactly the groups that HasKeyFilter rejects.
 */
package c.d.f.h.menu.presenter

import app.navigation.menu.NavMenuItem
import app.navigation.menu.NavMenuSection
import io.reactivex.Flowable
import io.reactivex.flowables.GroupedFlowable
import io.reactivex.functions.Predicate

internal object GroupFilter : Predicate<GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>> {

    override fun test(group: GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>): Boolean =
        group.key?.isPinned != true
}
