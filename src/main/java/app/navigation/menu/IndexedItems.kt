/*
 * Turns a whole list of query items into a stream of index and item pairs by delegating to the
 * provider's indexItems with that list.
 */
package app.navigation.menu

import app.navigation.query.QueryItem
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class IndexedItems(private val provider: NavMenuProvider) : Function<List<QueryItem>, Flowable<Pair<Int, QueryItem>>> {

    override fun apply(items: List<QueryItem>): Flowable<Pair<Int, QueryItem>> =
        NavMenuProvider.indexItems(provider, items)
}
