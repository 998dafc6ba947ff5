/*
 * Maps each provider emitted by the navigation use case to its navigation tree, a stream of item
 * groups keyed by section, which MenuSubscriber then splits into main and pinned lists.
 */
package c.d.f.h.menu.presenter

import app.navigation.menu.NavMenuItem
import app.navigation.menu.NavMenuProvider
import app.navigation.menu.NavMenuSection
import io.reactivex.Flowable
import io.reactivex.flowables.GroupedFlowable
import io.reactivex.functions.Function

internal object ItemsSource : Function<NavMenuProvider, Flowable<GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>>> {

    override fun apply(provider: NavMenuProvider): Flowable<GroupedFlowable<NavMenuSection, Flowable<NavMenuItem>>> =
        provider.navigationTree()
}
