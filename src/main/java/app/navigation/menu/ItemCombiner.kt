/*
 * Stream transformer that passes the upstream groups, each keyed by a query item and holding role
 * streams, together with the role stream given at construction, to the provider's itemsForRoles.
 */
package app.navigation.menu

import app.navigation.query.QueryItem
import app.navigation.query.QueryRole
import io.reactivex.FlowableTransformer
import io.reactivex.Flowable
import io.reactivex.flowables.GroupedFlowable

internal class ItemCombiner(private val provider: NavMenuProvider, private val roles: Flowable<QueryRole>) :
        FlowableTransformer<GroupedFlowable<QueryItem, Flowable<QueryRole>>, QueryItem> {

    override fun apply(it: Flowable<GroupedFlowable<QueryItem, Flowable<QueryRole>>>): Flowable<QueryItem> =
        NavMenuProvider.itemsForRoles(provider, it, roles)
}
