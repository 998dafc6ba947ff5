/*
 * Maps each query item to the provider's role stream, narrowed by an IdMatcher so only roles whose
 * id equals that item's id pass.
 */
package app.navigation.menu

import app.navigation.query.QueryItem
import app.navigation.query.QueryRole
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class IdFilter(private val provider: NavMenuProvider) : Function<QueryItem, Flowable<QueryRole>> {

    override fun apply(item: QueryItem): Flowable<QueryRole> {
        val id = item.id
        return NavMenuProvider.getNavRoles3(provider).filter(IdMatcher(id))
    }
}
